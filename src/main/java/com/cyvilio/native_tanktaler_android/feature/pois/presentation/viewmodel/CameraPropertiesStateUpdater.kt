/*
 * Marks the map state as loading and clears the near-station and no-stations-on-screen flags
 * whenever a camera change is reported, keeping every other field through copy.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties
import kotlinx.coroutines.flow.update

internal class CameraPropertiesStateUpdater(private val viewModel: PoisMapViewModel) {

  operator fun invoke(mapCameraProperties: MapCameraProperties) = viewModel.mutableState.update { state ->
    state.copy(
      isLoading = true,
      isUserNearAFuelStation = false,
      showNoStationsOnScreen = false,
    )
  }
}
