/*
 * Decides where the map camera starts and keeps saving where the user leaves it. On creation it
 * takes the current fine location, else stored settings, else the default. Each time the camera
 * comes to rest, it updates cameraSettings, stores them after a one-second debounce, and saves the
 * visible bounds.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.core.common.util.RydGson
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraBounds
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetCameraSettingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveCameraBoundsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.StoreCameraSettingsUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MapCameraSettingsViewModel(
    private val saveCameraBoundsUseCase: SaveCameraBoundsUseCase,
    private val storeCameraSettingsUseCase: StoreCameraSettingsUseCase,
    private val getCameraSettingsUseCase: GetCameraSettingsUseCase,
    private val locationProvider: RydLocationProvider
) : ViewModel() {
    /**
     * Pending store; each camera rest cancels and replaces it, so only the last position in a
     * burst is written.
     */
    private var cameraSettingsJob: Job? = null

    /**
     * Readers may see this default until the init coroutine replaces it.
     */
    var cameraSettings: MapCameraSettings = MapCameraSettings.Germany
        private set

    init {
        viewModelScope.launch {
            // Reads the location once, so a fix arriving later does not refocus the camera.
            val userLocation = locationProvider.locationFlow.value
            // Only an available fine fix focuses the camera; any other location state falls
            // through to stored settings.
            if ((userLocation is FineLocation.Available)) {
                cameraSettings = MapCameraSettings.FocusedUserOrCar(
                    lat = userLocation.location.latitude,
                    lon = userLocation.location.longitude
                )
                return@launch
            }

            // Any non-success result falls back to the default.
            cameraSettings = when (val result = getCameraSettingsUseCase()) {
                is RydResult.Success -> result.data
                else -> MapCameraSettings.Germany
            }
        }
    }

    fun onCameraPositionStateUpdated(cameraPositionState: CameraPositionState) {
        if (cameraPositionState.isMoving) return
        viewModelScope.launch {
            val latLngBounds = cameraPositionState.projection?.visibleRegion?.latLngBounds
            // A latitude of exactly 0.0 skips the settings update and store, but bounds can still
            // be saved below.
            val lat = cameraPositionState.position.target.latitude

            // We need to save camera progressively what user observes
            if (lat != 0.0) {
                cameraSettings = MapCameraSettings.Free(
                    lat = cameraPositionState.position.target.latitude,
                    lon = cameraPositionState.position.target.longitude,
                    zoom = cameraPositionState.position.zoom.toDouble()
                )

                cameraSettingsJob?.cancel()
                cameraSettingsJob = viewModelScope.launch(Dispatchers.Default) {
                    // For example, three rests 300 ms apart cancel the first two jobs, so only the
                    // third position is stored.
                    delay(1000)
                    // This reads cameraSettings after the delay, so it stores the position current
                    // at that time.
                    with(cameraSettings) {
                        storeCameraSettingsUseCase(
                            MapCameraSettings.Stored(
                                lat = this.lat,
                                lon = lon,
                                zoom = zoom
                            )
                        )
                    }
                }
            }

            // Bounds are saved on every rest that has a projection, with no debounce and
            // regardless of the latitude check.
            if (latLngBounds != null) {
                saveCameraBoundsUseCase(
                    MapCameraBounds(
                        southWest = latLngBounds.southwest,
                        northEast = latLngBounds.northeast
                    )
                )
            }
        }
    }
}
