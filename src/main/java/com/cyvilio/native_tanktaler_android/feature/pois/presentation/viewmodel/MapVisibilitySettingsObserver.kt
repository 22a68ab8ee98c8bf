/*
 * Reads the stored EV and wash station filter settings and applies them, together with the quick
 * filter flag, to the map mode and the quick filter visibility in the view model's state.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.OptionalService
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

internal class MapVisibilitySettingsObserver(private val viewModel: PoisMapViewModel) {

  suspend operator fun invoke(quickFilterIsOn: Boolean) {
    coroutineScope {
      val mapInEvModeDeferred = async {
        viewModel.storage.loadFilterShowEvStations()
      }
      // Each load is awaited right after it starts, so the two reads run one after the other.
      val mapInEvMode = mapInEvModeDeferred.await()
      val showWashStationsDeferred = async {
        viewModel.storage.loadFilterShowWashStations()
      }
      val showWashStations = showWashStationsDeferred.await()
      viewModel.mutableState.update { state ->
        val selectedMapType = if (quickFilterIsOn && mapInEvMode) MapType.EV else MapType.FUEL
        // EV is chosen only when the quick filter is on and EV is stored as true, so quick filter
        // off with EV stored true still gives FUEL.
        val newMapMode = state.mapMode.switchType(selectedMapType).let {
          if (showWashStations) it plus OptionalService.WASH else it minus OptionalService.WASH
        }
        state.copy(
          showQuickFilter = quickFilterIsOn,
          mapMode = newMapMode,
        )
      }
    }
  }
}
