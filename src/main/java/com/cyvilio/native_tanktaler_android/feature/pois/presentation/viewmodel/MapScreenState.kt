/*
 * A snapshot of the map screen made of plain flags, the POI list, the visibility flags, an
 * optional banner and the map mode. Navigation, messages, the POI list sheet and centering on the
 * user are held as StateEvent values.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapMode
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

data class MapScreenState(
    val isZoomedOut: Boolean,
    val isLoading: Boolean,
    val poisVisibiltyState: PoisVisibiltyState,
    val isUserNearAStation: Boolean,
    val showRetryLoadingStations: Boolean,
    val showNoStationsOnScreen: Boolean,
    val pois: List<PoiEntity>,
    val processTorriLorNavigationEvent: StateEvent<TorriLorNavigationEvent>,
    val processMessageEvent: StateEvent<MapMessage>,
    val showPoiListBottomSheet: StateEvent<List<PoiEntity>>,
    val processCenterMapOnUser: StateEvent<Unit>,
    val lastOnGoingEVOrderBannerState: LastOnGoingEVOrderBannerState?,
    val mapMode: MapMode,
    val showQuickFilter: Boolean,
) {
    /**
     * Computed in the class body, so it is left out of equals, hashCode and toString but
     * recomputed by copy. For example, near a station with MapType.FUEL gives true, and any other
     * map type gives false.
     */
    val isUserNearAFuelStation: Boolean = isUserNearAStation && mapMode.mapType == MapType.FUEL
}
