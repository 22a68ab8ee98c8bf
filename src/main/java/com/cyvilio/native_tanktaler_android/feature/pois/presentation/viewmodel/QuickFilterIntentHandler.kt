/*
 * Applies a quick-filter intent in three steps: persists the choice in storageV2, switches or
 * edits the map mode in the shared mutableState, and, for EV or fuel only, asks the view model to
 * reload POIs and store the camera position carried by the intent. Storage is written before the
 * state update, and the reload comes after the state change.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.OptionalService
import kotlinx.coroutines.flow.update

@Suppress("MemberVisibilityCanBePrivate")
internal class QuickFilterIntentHandler(
    private val model: PoisMapViewModel,
    private val filter: MapIntent.QuickFilter,
) {
    suspend operator fun invoke() {
        // EV and fuel share one stored key: true means EV, false means fuel.
        when (filter) {
            is MapIntent.QuickFilter.OnShowEvStationsSelected ->
                model.storage.storageV2.storeObject("filterShowEvStations", true, Boolean::class.java)

            is MapIntent.QuickFilter.OnShowFuelStationsSelected ->
                model.storage.storageV2.storeObject("filterShowEvStations", false, Boolean::class.java)

            is MapIntent.QuickFilter.OnShowWashStationsSelected ->
                model.storage.storageV2.storeObject("filterShowWashStations", filter.selected, Boolean::class.java)
        }
        // MutableStateFlow.update may rerun this lambda when another writer changes the state at
        // the same time, so it only builds a copy and has no side effects; EV and fuel both go
        // through switchType on the current mapMode.
        model.mutableState.update { state ->
            when (filter) {
                is MapIntent.QuickFilter.OnShowEvStationsSelected ->
                    state.copy(mapMode = state.mapMode.switchType(MapType.EV))

                is MapIntent.QuickFilter.OnShowFuelStationsSelected ->
                    state.copy(mapMode = state.mapMode.switchType(MapType.FUEL))

                is MapIntent.QuickFilter.OnShowWashStationsSelected -> {
                    // selected true adds OptionalService.WASH to the mode with the infix plus;
                    // false removes it with minus.
                    val mapMode = if (filter.selected) {
                        state.mapMode plus OptionalService.WASH
                    } else {
                        state.mapMode minus OptionalService.WASH
                    }
                    state.copy(mapMode = mapMode)
                }
            }
        }
        // Only switching between EV and fuel reloads the stations (of the new mode, for the same
        // camera; onMapIdle also refreshes visibility) and stores the camera. Toggling wash leaves
        // both untouched.
        val cameraPositionState = when (filter) {
            is MapIntent.QuickFilter.OnShowEvStationsSelected -> filter.cameraPositionState
            is MapIntent.QuickFilter.OnShowFuelStationsSelected -> filter.cameraPositionState
            is MapIntent.QuickFilter.OnShowWashStationsSelected -> null
        }
        // it and cameraPositionState are the same value here; the reload is requested before
        // updateMapCameraProperties stores that camera.
        cameraPositionState?.let {
            model.onRetryLoadingPois(it)
            model.updateMapCameraProperties(cameraPositionState)
        }
    }
}
