/*
 * Draws the main map screen as a Google map of points of interest with overlay controls on top.
 * User actions are turned into MapIntent values and passed to onIntent, so no screen state changes
 * here. MainMapScreen starts the launched effects and shows the map. Only after the map reports
 * ready does it set the starting camera and reveal MapOverlays. MapOverlays shows either the
 * zoom-in hint or the bottom panel, depending on isZoomedOut, then places the floating buttons
 * and, when quick filters are on, the EV/wash toggle. The one CameraPositionState is moved by the
 * map and also travels with the intents that need the current view.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map

import android.Manifest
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
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationAvailabilityState
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.BottomFabs
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.MapViewGoogle
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.ZoomInToViewHint
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.mapBottomPanel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.PerformLaunchedEffects
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapScreenState
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.RydMapToggle

/**
 * The opt-in is required by rememberPermissionState, which belongs to the experimental Accompanist
 * permissions API.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MainMapScreen(
    mapScreenState: MapScreenState,
    deviceLocationState: DeviceLocationAvailabilityState,
    initialMapCameraSettings: MapCameraSettings,
    cameraPositionState: CameraPositionState,
    onIntent: (MapIntent) -> Unit
) {

    // Starts false and becomes true only in onMapReady, so the overlays never draw over a map that
    // isn't ready yet. It is remembered, so it survives recomposition but resets if MainMapScreen
    // leaves the composition.
    var showOverlays by remember { mutableStateOf(false) }
    // The map reads this through the isGranted lambda, so it gets the grant status at the moment
    // it asks rather than a value captured when this composed.
    val permissionState = rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION)
    // The launcher is registered with this composition and handed to the launched effects, which
    // ask for the notification permission with it. Its own result callback does nothing.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    // Receives the same cameraPositionState that the map moves, so the effects work on the live
    // camera rather than a copy of the start position.
    PerformLaunchedEffects(
        cameraPositionState = cameraPositionState,
        launcherNotificationPermission = permissionLauncher,
        onIntent = onIntent
    )

    // Children stack in order, so the map is drawn first and the overlay Box, which also fills the
    // screen, sits above it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // --- Map View ---
        // Zoomed out, the markers leave the map and the zoom-in hint shows instead.
        MapViewGoogle(
            mapPoiCollectionState = mapScreenState.pois,
            state = cameraPositionState,
            onMapReady = {
                cameraPositionState.position = initialMapCameraSettings.cameraPosition
                showOverlays = true
            },
            isGranted = { permissionState.status.isGranted },
            showWashStations = { mapScreenState.mapMode.hasWash() },
            showEvStations = { mapScreenState.mapMode.isEV() },
            showNormalStations = mapScreenState.poisVisibiltyState.canShowNormalPois,
            showFastLaneStations = mapScreenState.poisVisibiltyState.canShowTorriLorPoints,
            showNormalMarkers = mapScreenState.poisVisibiltyState.canShowFlyOuts,
            showFastLaneMarkers = mapScreenState.poisVisibiltyState.canShowTorriLorFlyOuts,
            isMapHidden = mapScreenState.isZoomedOut,
            onPoiClick = { poi -> onIntent(MapIntent.OnPoiSelected(poi)) },
            onPoiListOpen = { },
            onPoiListShow = { pois -> onIntent(MapIntent.OnShowPoiListBottomSheet(pois)) }
        )
        // Gated so overlays appear only once onMapReady has run and the starting camera position
        // has been applied.
        if (showOverlays) {
            MapOverlays(
                mapScreenState = mapScreenState,
                cameraPositionState = cameraPositionState,
                deviceLocationState = deviceLocationState,
                onIntent = onIntent
            )
        }
    }
}

/**
 * Holds no state of its own. Every value it shows comes from its parameters, and every tap becomes
 * an intent.
 */
@Composable
fun MapOverlays(
    mapScreenState: MapScreenState,
    cameraPositionState: CameraPositionState,
    deviceLocationState: DeviceLocationAvailabilityState,
    onIntent: (MapIntent) -> Unit
) {
    // Each overlay places itself with align inside this full-size Box: the panel at top center,
    // the buttons at bottom end and the toggle at bottom center.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Zoomed out, the hint replaces the bottom panel. The floating buttons below still show,
        // but the nearby button is disabled.
        if (mapScreenState.isZoomedOut) {
            ZoomInToViewHint()
        } else {
            // Camera position is read when the button is tapped, not when this composes, so the
            // retry carries the current view.
            mapBottomPanel(
                modifier = Modifier.align(Alignment.TopCenter),
                isExpanded = mapScreenState.isLoading,
                isVisible = false,
                isLoading = mapScreenState.showRetryLoadingStations,
                isEnabled = mapScreenState.showNoStationsOnScreen,
                state = mapScreenState.lastOnGoingEVOrderBannerState,
                onShowPoiList = { onIntent(MapIntent.OnShowPoiListClick) },
                onShowFilter = { onIntent(MapIntent.OnFilterClick) },
                onRetryLoadingPois = { onIntent(MapIntent.OnRetryLoadingPois(cameraPositionState)) },
                onOnGoingEvOrderBannerClick = {
                    mapScreenState.lastOnGoingEVOrderBannerState?.let {
                        // it is the banner state read at tap time through ?.let. If the state is
                        // null then, the tap sends no intent.
                        onIntent(MapIntent.OnOnGoingEvBannerClick(it))
                    }
                }
            )

        }
        // This wrapper Box exists so BottomFabs can be aligned to the bottom-end corner without
        // taking its own alignment parameter.
        Box(
            modifier = Modifier.align(Alignment.BottomEnd)
        ) {
            // The nearby button needs both a closer zoom and the user being near a fuel station.
            BottomFabs(
                isNearbyEnabled = !mapScreenState.isZoomedOut && mapScreenState.isUserNearAFuelStation,
                deviceLocationState = deviceLocationState,
                onLocateMeClick = { onIntent(MapIntent.OnLocateMeClick) },
                onNearbyFabClick = { onIntent(MapIntent.OnNearbyPoisClick) }
            )
        }
        // The toggle appears only when showQuickFilter is set. It shows in both the zoomed-out and
        // zoomed-in states, since it sits outside that branch.
        if (mapScreenState.showQuickFilter) {

            // Read once, so both toggle flags in this composition come from the same mode value.
            val mapMode = mapScreenState.mapMode
            // The EV and fuel intents carry the camera, so the view is re-evaluated for the new
            // mode. The wash toggle sends the selection alone.
            MapToggle(
                modifier = Modifier.align(Alignment.BottomCenter),
                isEv = mapMode.isEV(),
                hasWash = mapMode.hasWash(),
                onEvSelected = { isSelected ->
                    onIntent(
                        if (isSelected) MapIntent.QuickFilter.OnShowEvStationsSelected(cameraPositionState)
                        else MapIntent.QuickFilter.OnShowFuelStationsSelected(cameraPositionState)
                    )
                },
                onWashSelected = { isSelected ->
                    onIntent(MapIntent.QuickFilter.OnShowWashStationsSelected(isSelected))
                }
            )
        }
    }

}

/**
 * Passes the selection flags and callbacks straight to RydMapToggle. Its only addition is bottom
 * padding on the modifier from the caller.
 */
@Composable
fun MapToggle(
    modifier: Modifier,
    isEv: Boolean,
    hasWash: Boolean,
    onEvSelected: (Boolean) -> Unit,
    onWashSelected: (Boolean) -> Unit
) {
    // Bottom padding is three spacings, for example 3 × 8dp = 24dp if spacing is 8dp.
    RydMapToggle(
        isEvSelected = isEv,
        isWashSelected = hasWash,
        onEvClicked = onEvSelected,
        onWashClicked = onWashSelected,
        modifier = modifier.padding(bottom = RydTheme.dimensions.spacing * 3),
    )
}
