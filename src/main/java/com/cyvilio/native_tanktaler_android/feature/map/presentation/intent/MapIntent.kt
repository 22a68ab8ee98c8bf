/*
 * Defines the sealed set of actions a map screen can send, grouped into location events,
 * quick-filter choices and standalone taps or camera updates. Nested sealed classes let a handler
 * match a whole group, such as any Location, or each case on its own.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.intent

import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.LastOnGoingEVOrderBannerState

sealed class MapIntent {

    /**
     * Nested sealed subtype, so a when can treat all three location objects as one case.
     */
    sealed class Location : MapIntent() {
        data object OnLocationEnabled : Location()
        data object OnLocationDisabled : Location()
        data object OnLocationPermissionDenied : Location()
    }

    sealed class QuickFilter : MapIntent() {
        data class OnShowWashStationsSelected(val selected: Boolean) : QuickFilter()
        /**
         * Unlike the wash-station choice, the fuel and EV choices carry the camera position state
         * instead of a Boolean flag.
         */
        data class OnShowFuelStationsSelected(val cameraPositionState: CameraPositionState) : QuickFilter()
        data class OnShowEvStationsSelected(val cameraPositionState: CameraPositionState) : QuickFilter()
    }

    data class OnRetryLoadingPois(val cameraPositionState: CameraPositionState) : MapIntent()
    data class OnCameraPositionStateUpdated(val cameraPositionState: CameraPositionState) : MapIntent()
    data class OnOnGoingEvBannerClick(val onGoingEVOrderBannerState: LastOnGoingEVOrderBannerState) : MapIntent()
    data class OnPoiSelected(val poiEntity: PoiEntity) : MapIntent()
    data class OnShowPoiListBottomSheet(val poiEntity: List<PoiEntity>) : MapIntent()

    data object OnNearbyPoisClick : MapIntent()
    data object OnShowPoiListClick : MapIntent()
    data object OnLocateMeClick : MapIntent()
    data object OnFilterClick : MapIntent()
}
