package com.cyvilio.native_tanktaler_android.feature.map.presentation.map

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.permissions.a
import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationAvailabilityState
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.MapViewGoogle
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.ZoomInToViewHint
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.bottomFabs
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.mapBottomPanel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.LocationHandler
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.MapHandlers
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapScreenState
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.RydMapToggle

@Composable
fun MainMapScreen(
    mapScreenState: MapScreenState,
    isDeviceLocationEnabled: Boolean,
    deviceLocationState: DeviceLocationAvailabilityState,
    initialMapCameraSettings: MapCameraSettings,
    cameraPositionState: CameraPositionState,
    onIntent: (MapEvent) -> Unit
) {

    // Overlays stay hidden until the map reports it has loaded. This keeps them off a blank map
    // and means camera-based intents only ever read the position after the initial camera has been
    // applied. The flag resets to false when this screen leaves composition.
    var showOverlays by remember { mutableStateOf(false) }
    val permissionState = a()
    val locationRequested = LocationHandler()
    // The launcher is registered with this composition and handed to MapHandlers. Its own result
    // callback does nothing.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    MapHandlers(
        cameraPositionState = cameraPositionState,
        permissionLauncher = permissionLauncher,
        onIntent = onIntent
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // --- Map View ---
        MapViewGoogle(
            stations = mapScreenState.pois,
            cameraPositionState = cameraPositionState,
            onMapLoaded = {
                cameraPositionState.position = initialMapCameraSettings.cameraPosition
                showOverlays = true
            },
            onRequestLocationPermission = {
                locationRequested.value = true
                permissionState.launchPermissionRequest()
            },
            mapModeProvider = { mapScreenState.mapMode },
            isLoadingProvider = { mapScreenState.isLoading },
            canShowFlyOuts = mapScreenState.poisVisibiltyState.canShowFlyOuts,
            canShowTorriLorFlyOuts = mapScreenState.poisVisibiltyState.canShowTorriLorFlyOuts,
            canShowNormalPois = mapScreenState.poisVisibiltyState.canShowNormalPois,
            canShowTorriLorPoints = mapScreenState.poisVisibiltyState.canShowTorriLorPoints,
            isZoomedOut = mapScreenState.isZoomedOut,
            onPoiMarkerClicked = { poi -> onIntent(MapEvent.OnPoiMarkerClicked(poi)) },
            onTorriLorMarkerClicked = { poi -> onIntent(MapEvent.OnTorriLorMarkerClicked(poi)) }
        )
        // The initial camera position is set before this flag flips, so overlays first compose
        // with that position in place.
        if (showOverlays) {
            MapOverlays(
                mapScreenState = mapScreenState,
                isDeviceLocationEnabled = isDeviceLocationEnabled,
                cameraPositionState = cameraPositionState,
                deviceLocationState = deviceLocationState,
                onIntent = onIntent
            )
        }
    }
}

/**
 * Children of this Box are drawn in order, so the quick-filter toggle sits above the FABs, and
 * both sit above the hint or panel.
 */
@Composable
fun MapOverlays(
    mapScreenState: MapScreenState,
    isDeviceLocationEnabled: Boolean,
    cameraPositionState: CameraPositionState,
    deviceLocationState: DeviceLocationAvailabilityState,
    onIntent: (MapEvent) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // When zoomed out, the hint replaces the bottom panel, so no loading, retry or banner UI
        // shows at that zoom.
        if (mapScreenState.isZoomedOut) {
            ZoomInToViewHint(null)
        } else {
            // Camera position is read when the button is tapped, not when this composes, so
            // TapEnableLocation carries the current view.
            mapBottomPanel(
                modifier = Modifier.align(Alignment.TopCenter),
                isLoading = mapScreenState.isLoading,
                isDeviceLocationEnabled = isDeviceLocationEnabled,
                showRetryLoadingStations = mapScreenState.showRetryLoadingStations,
                showNoStationsOnScreen = mapScreenState.showNoStationsOnScreen,
                ongoingOrderBannerState = mapScreenState.lastOnGoingEVOrderBannerState,
                onDismissErrorBanner = { onIntent(MapEvent.DismissOngoingBanner) },
                onTapReload = { onIntent(MapEvent.TapReloadLoadStation) },
                onEnableLocation = {
                    onIntent(MapEvent.TapEnableLocation(cameraPositionState.position))
                },
                onDismissEVTooltip = {
                    if (mapScreenState.mapMode.isEV()) onIntent(MapEvent.ReadEVTorriLorTap)
                }
            )

        }
        Box(
            modifier = Modifier.align(Alignment.BottomEnd)
        ) {
            // The current-location button needs both a closer zoom and the user being near a fuel
            // station.
            bottomFabs(
                showCurrentButton = !mapScreenState.isZoomedOut && mapScreenState.isUserNearAFuelStation,
                deviceLocationState = deviceLocationState,
                onFindUser = { onIntent(MapEvent.TapMyLocation) },
                onFindCar = { onIntent(MapEvent.TapFindCar) }
            )
        }
        if (mapScreenState.showQuickFilter) {

            val mapMode = mapScreenState.mapMode
            // Only the EV toggle sends the camera position with its intent. The wash toggle sends
            // the selection alone.
            MapToggle(
                modifier = Modifier.align(Alignment.BottomCenter),
                isEv = mapMode.isEV(),
                hasWash = mapMode.hasWash(),
                onEvSelected = { isSelected ->
                    onIntent(MapEvent.OnEvToggled(isSelected, cameraPositionState.position))
                },
                onWashSelected = { isSelected ->
                    onIntent(MapEvent.OnWashToggled(isSelected))
                }
            )
        }
    }

}

@Composable
fun MapToggle(
    modifier: Modifier,
    isEv: Boolean,
    hasWash: Boolean,
    onEvSelected: (Boolean) -> Unit,
    onWashSelected: (Boolean) -> Unit
) {
    // Bottom padding is three base spacings, for example 3 × 8dp = 24dp if baseSpacing is 8dp.
    RydMapToggle(
        isEvSelected = isEv,
        isWashSelected = hasWash,
        onEvClicked = onEvSelected,
        onWashClicked = onWashSelected,
        modifier = modifier.padding(bottom = RydTheme.dimensions.spacing * 3),
    )
}
