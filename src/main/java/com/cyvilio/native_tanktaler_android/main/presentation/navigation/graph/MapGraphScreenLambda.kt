/*
 * Composes the main map destination. Four map view models from Koin supply station state, device
 * location and camera settings, and each intent from the map screen or the station sheet goes to
 * them through handleMapIntent. One-shot events open the station list sheet or start the in-app
 * review flow, and are then marked consumed. Outside production, a text row shows live speed and
 * accuracy from the location provider.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import android.app.Activity
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.maps.android.compose.rememberCameraPositionState
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapCameraSettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.MainMapScreen
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoisListBottomSheet
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoisListBottomSheetVisibilityState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.HandleViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.main.common.navigation.MapFeature
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.DefaultInAppReviewManager
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.InAppReviewViewModel
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.base.RequestInAppReviewPromptDialog
import com.cyvilio.native_tanktaler_android.main.common.state_event.EventEffect
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import com.cyvilio.ryd.BackendEnvironment
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The map view models are read with collectAsState, which keeps collecting in the background. The
 * review flows use collectAsStateWithLifecycle, which pauses below STARTED.
 */
internal val MapGraphScreenLambda: @Composable () -> Unit = {
    val coroutineScope = rememberCoroutineScope()
    val poisMapViewModel: PoisMapViewModel = koinViewModel()
    val mapViewModel: MapViewModel = koinViewModel()
    val mapCameraSettingsViewModel: MapCameraSettingsViewModel = koinViewModel()
    val deviceLocationViewModel: DeviceLocationViewModel = koinViewModel()

    val mapScreenState by poisMapViewModel.uiState.collectAsState()
    val userLocationAvailabilityState by deviceLocationViewModel.availability.collectAsState()
    val mapCameraSettings = mapCameraSettingsViewModel.cameraSettings
    val cameraPositionState = rememberCameraPositionState()

    var poisBottomSheetState by remember {
        // The sheet state lives only in this composition. It starts hidden with no stations and is
        // replaced whole when the list event fires; dismissing keeps the stations and only hides
        // the sheet.
        mutableStateOf(
            PoisListBottomSheetVisibilityState(
                isVisible = false,
                pois = emptyList()
            )
        )
    }


    val inAppReviewViewModel: InAppReviewViewModel = koinViewModel()
    val hasPendingReview by inAppReviewViewModel.hasPendingReview.collectAsStateWithLifecycle()
    val inAppReviewEventLaunchInAppReview by inAppReviewViewModel.events.collectAsStateWithLifecycle()

    val context = LocalContext.current.applicationContext

    val reviewManager = remember {
        // The manager is created once, from the application context read above, and is reused
        // across recompositions.
        DefaultInAppReviewManager(ReviewManagerFactory.create(context))
    }

    val activity = LocalContext.current as Activity
    HandleViewModelEvents(
        deviceLocationViewModel = deviceLocationViewModel,
        mapViewModel = mapViewModel,
        poisMapViewModel = poisMapViewModel,
        mapScreenState = mapScreenState,
        cameraPositionState = cameraPositionState,
        scope = coroutineScope,
    )

    LifecycleResumeEffect(key1 = null) {
        onPauseOrDispose { }
    }

    MainMapScreen(
        mapScreenState = mapScreenState,
        deviceLocationState = userLocationAvailabilityState,
        initialMapCameraSettings = mapCameraSettings,
        cameraPositionState = cameraPositionState,
        onIntent = { intent ->
            handleMapIntent(
                intent = intent,
                deviceLocationViewModel = deviceLocationViewModel,
                mapCameraSettingsViewModel = mapCameraSettingsViewModel,
                poisMapViewModel = poisMapViewModel,
                mapViewModel = mapViewModel,
            )
        },
    )

    EventEffect(
        event = mapScreenState.showPoiListBottomSheet,
        onConsumed = poisMapViewModel::onShowBottomListConsumed,
        action = { pois ->
            poisBottomSheetState = PoisListBottomSheetVisibilityState(
                isVisible = true,
                pois = pois
            )
        },
    )




    // A station picked in the sheet is handled like a tapped marker.
    PoisListBottomSheet(
        poisListBottomSheetVisibilityState = poisBottomSheetState,
        onDismissRequest = { poisBottomSheetState = poisBottomSheetState.copy(isVisible = false) },
        onStartTorriLor = { poi ->
            handleMapIntent(
                intent = MapIntent.OnPoiSelected(poi),
                deviceLocationViewModel = deviceLocationViewModel,
                mapCameraSettingsViewModel = mapCameraSettingsViewModel,
                poisMapViewModel = poisMapViewModel,
                mapViewModel = mapViewModel,
            )
        },
    )

    RequestInAppReviewPromptDialog(
        isVisible = hasPendingReview,
        onIntent = inAppReviewViewModel::onIntent,
    )

    NavigationEventEffect(
        event = inAppReviewEventLaunchInAppReview,
        onConsumed = inAppReviewViewModel::onLaunchGoogleInAppReviewConsumed
    ) {
        // A review is requested only when the launch event arrives. The listener runs whether the
        // task succeeds or fails, and handleResult gets the activity taken from LocalContext.
        val reviewInfoTask: Task<ReviewInfo> = reviewManager.reviewManager.requestReviewFlow()
        reviewInfoTask.addOnCompleteListener { task ->
            with(reviewManager) {
                // Flow-start results are sent back through the view model's onIntent, and onLaunch
                // marks the launch event consumed.
                handleResult(
                    activity = activity,
                    task = task,
                    onFlowInitiated = inAppReviewViewModel::onIntent,
                    onLaunch = { inAppReviewViewModel.onLaunchGoogleInAppReviewConsumed() }
                )
            }

        }
    }

    // Debug overlay with the current speed and accuracy outside production
    if (BackendEnvironment.isProduction.not()) {
        Row {
            // The provider is resolved only inside this branch, so production builds never inject
            // it here.
            val locationProvider: RydLocationProvider = koinInject<RydLocationProvider>()

            val locationText = remember { mutableStateOf("") }
            // The constant key starts tracking once, when the row enters composition, and the
            // coroutine is cancelled when the row leaves. Until the first update arrives, the text
            // stays empty.
            LaunchedEffect(key1 = true) {
                trackLocation(locationProvider, locationText)
            }

            // Reading value here makes the Text recompose on each write from the collector.
            Text(text = locationText.value)
        }
    }

}

/**
 * Where each map intent goes: location intents to the device location, camera changes to the
 * camera settings and the station loader, navigation to the map navigator. An EV station opens the
 * pay flow straight away; any other station opens its details.
 */
internal fun handleMapIntent(
    intent: MapIntent,
    deviceLocationViewModel: DeviceLocationViewModel,
    mapCameraSettingsViewModel: MapCameraSettingsViewModel,
    poisMapViewModel: PoisMapViewModel,
    mapViewModel: MapViewModel,
) {
    // Only the three navigating branches use the navigator: the list, the filter and the station
    // details.
    val navigator = mapViewModel.navigator
    when (intent) {
        // Each location intent maps to exactly one call on the device location view model.
        MapIntent.Location.OnLocationEnabled -> deviceLocationViewModel.startUpdates()
        MapIntent.Location.OnLocationDisabled -> deviceLocationViewModel.checkSettings()
        MapIntent.Location.OnLocationPermissionDenied -> deviceLocationViewModel.requestLocationPermission()
        MapIntent.OnLocateMeClick -> deviceLocationViewModel.onDeviceLocationButtonTapped()
        MapIntent.OnNearbyPoisClick -> poisMapViewModel.onNearbyPoisClick()
        is MapIntent.OnRetryLoadingPois -> {
            // Retry first stores the camera state in the view model and then reloads with that
            // same state.
            poisMapViewModel.updateMapCameraProperties(intent.cameraPositionState)
            poisMapViewModel.onRetryLoadingPois(intent.cameraPositionState)
        }
        MapIntent.OnShowPoiListClick ->
            navigator.navigateTo(MapFeature.PoiList.poiListRoute(0, true))
        // The filter route is a fixed string whose previousScreen query is always map.
        MapIntent.OnFilterClick -> navigator.navigateTo("map/filter?previousScreen=map")
        is MapIntent.OnPoiSelected -> {
            val poi = intent.poiEntity
            // Example: an EV station with id 42 launches TorriLor with origin MAP, while a non-EV
            // station with id 42 navigates to map/poiDetails/42.
            if (poi.isEvStation) {
                poisMapViewModel.launchTorriLor(poi, TorriLorLauncher.LaunchOrigin.MAP)
            } else {
                navigator.navigateTo("map/poiDetails/" + poi.id)
            }
        }
        is MapIntent.OnCameraPositionStateUpdated -> {
            // Camera settings are updated before onMapIdle receives the same position state.
            mapCameraSettingsViewModel.onCameraPositionStateUpdated(intent.cameraPositionState)
            poisMapViewModel.onMapIdle(intent.cameraPositionState)
        }
        is MapIntent.QuickFilter -> poisMapViewModel.onQuickFilterIntent(intent)
        is MapIntent.OnOnGoingEvBannerClick ->
            poisMapViewModel.onOnGoingEvBannerClick(intent.onGoingEVOrderBannerState)
        is MapIntent.OnShowPoiListBottomSheet -> poisMapViewModel.onShowPoiListBottomSheet(intent.poiEntity)
    }
}
