/*
 * Turns map-screen events from three view models into activity launches, toasts, error-dialog
 * navigation and camera moves, and resolves a map tap to the POIs near it. HandleViewModelEvents
 * passes each event together with a view-model callback that marks it handled. Device-location tap
 * actions go to handleDeviceLocationAction, which either navigates to an error dialog through the
 * map view model's navigator or moves the camera on the caller's scope. PerformLaunchedEffects
 * asks for notification permission once, reports camera movement after a debounce and forwards
 * location status as MapIntent values. handleMapPoiClick projects the tap and the POIs to screen
 * pixels before choosing between a list, a zoom toward a cluster or a single selection.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers

import android.Manifest
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.location.Location
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyvilio.native_tanktaler_android.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.toLatLng
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.PayNowActivity
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationButtonTapAction
import com.cyvilio.native_tanktaler_android.feature.map.nav.MapError
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapMessage
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapScreenState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.TorriLorNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.main.common.model.DefinedError
import com.cyvilio.native_tanktaler_android.main.common.model.ErrorType
import com.cyvilio.native_tanktaler_android.main.common.navigation.DialogFeature
import com.cyvilio.native_tanktaler_android.main.common.state_event.EventEffect
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Needs a CoroutineScope from the caller because the camera moves started from tap actions are
 * suspend calls launched on it.
 */
@Composable
internal fun HandleViewModelEvents(
    deviceLocationViewModel: DeviceLocationViewModel,
    mapViewModel: MapViewModel,
    poisMapViewModel: PoisMapViewModel,
    mapScreenState: MapScreenState,
    cameraPositionState: CameraPositionState,
    scope: CoroutineScope
) {
    val context = LocalContext.current

    // Read through tapEventState.value so that the last EventEffect receives the latest tap action
    // emitted by the device location view model.
    val tapEventState = deviceLocationViewModel.tapEvents.collectAsStateWithLifecycle()

    NavigationEventEffect(
        mapScreenState.processTorriLorNavigationEvent,
        { poisMapViewModel.onTorriLorNavigationEventHandled() }
    ) { event ->
        // TorriLor is only opened when the current car has an id
        if (Session.currentCar?.id != null) {
            // MultiplePois opens the pay-now screen with no extras, while SinglePoi hands its
            // pumpInfo to TorriLorLauncher to build the intent.
            when (event) {
                TorriLorNavigationEvent.MultiplePois ->
                    context.startActivity(Intent(context, PayNowActivity::class.java))

                is TorriLorNavigationEvent.SinglePoi -> context.startActivity(
                    TorriLorLauncher.createIntent(context, event.pumpInfo)
                )
            }
        }
    }

    // Only the Resource case exists here, and it always shows the same short toast text, whatever
    // the message carries.
    EventEffect(
        mapScreenState.processMessageEvent,
        poisMapViewModel::onMapMessageConsumed
    ) { message ->
        when (message) {
            is MapMessage.Resource -> Toast.makeText(context, R.string.map_message_resource, Toast.LENGTH_SHORT).show()
        }
    }

    EventEffect(
        mapScreenState.processCenterMapOnUser,
        poisMapViewModel::onCenterCamOnUserConsumed
    ) {
        // Re-uses the device-location button path instead of moving the camera directly, so the
        // result comes back as a tap action through tapEventState.
        deviceLocationViewModel.onDeviceLocationButtonTapped()
    }

    EventEffect(
        tapEventState.value,
        deviceLocationViewModel::onDeviceLocationButtonTapEventHandled
    ) { deviceEvent ->
        handleDeviceLocationAction(
            deviceEvent,
            cameraPositionState,
            mapViewModel,
            scope
        )
    }
}

// shows the dialog that fits the action or centers the map on the device location
fun handleDeviceLocationAction(
    action: DeviceLocationButtonTapAction?,
    cameraPositionState: CameraPositionState,
    mapViewModel: MapViewModel,
    scope: CoroutineScope
) {
    // A null action does nothing, so an empty tap-event state never navigates or moves the camera.
    action?.let { tapAction ->
        when (tapAction) {
            // Each dialog case builds a MAP-type DefinedError whose payload is a MapError
            // serialized by MapError.toString, and the DialogType is the only thing that differs
            // between the four branches.
            DeviceLocationButtonTapAction.ShowFetchingLocationDialog -> mapViewModel.appNavigator.navigateTo(
                DialogFeature.Error.errorRoute(
                    DefinedError(ErrorType.MAP, MapError.toString(MapError(DialogType.LOCATION_PENDING)))
                )
            )

            is DeviceLocationButtonTapAction.ShowLocationServicesOffDialog -> mapViewModel.appNavigator.navigateTo(
                DialogFeature.Error.errorRoute(
                    DefinedError(ErrorType.MAP, MapError.toString(MapError(DialogType.ENABLE_LOCATION)))
                )
            )

            DeviceLocationButtonTapAction.ShowMissingLocationPermissionDialog -> mapViewModel.appNavigator.navigateTo(
                DialogFeature.Error.errorRoute(
                    DefinedError(ErrorType.MAP, MapError.toString(MapError(DialogType.LOCATION_PERMISSION)))
                )
            )

            DeviceLocationButtonTapAction.ShowUnknownLocationErrorDialog -> mapViewModel.appNavigator.navigateTo(
                DialogFeature.Error.errorRoute(
                    DefinedError(ErrorType.MAP, MapError.toString(MapError(DialogType.LOCATION_UNRECOVERABLE)))
                )
            )

            is DeviceLocationButtonTapAction.CenterMapOnLocation -> scope.launch {
                // Jumps without animation and always uses zoom 13.5, ignoring the current zoom;
                // for example lat 48.1, lon 11.5 becomes the center at zoom 13.5.
                cameraPositionState.move(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(LatLng(tapAction.lat, tapAction.lon), 13.5f)
                    )
                )
            }
        }
    }
}

@Composable
fun PerformLaunchedEffects(
    cameraPositionState: CameraPositionState,
    launcherNotificationPermission: ManagedActivityResultLauncher<String, Boolean>,
    onIntent: (MapIntent) -> Unit
) {
    // Captured outside the effect so the first LaunchedEffect can query the notification manager.
    val context = LocalContext.current
    // request notification permission

    LaunchedEffect(true) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request; the launcher fires only while notifications are turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                launcherNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    // Keyed on the state object, so collection restarts only when a different CameraPositionState
    // is passed in.
    LaunchedEffect(cameraPositionState) {
        // Emits each new camera position, and debounce keeps only a value that stays unchanged for
        // 200 ms; a drag updating every 16 ms reports once, 200 ms after it stops.
        snapshotFlow {
            cameraPositionState.position
        }
            .debounce(CAMERA_POSITION_UPDATE_DEBOUNCE_MILLS)
            .collectLatest {
                // Sends the state holder itself rather than the debounced position, so the
                // receiver reads whatever the camera shows at that moment.
                onIntent(MapIntent.OnCameraPositionStateUpdated(cameraPositionState))
            }
    }

    // Only maps the three location callbacks onto their MapIntent.Location intents.
    LocationHandler(
        onLocationEnabled = { onIntent(MapIntent.Location.OnLocationEnabled) },
        onLocationDisabled = { onIntent(MapIntent.Location.OnLocationDisabled) },
        onPermissionDenied = { onIntent(MapIntent.Location.OnLocationPermissionDenied) }
    )
}

/**
 * Ignores the tap when there are no POIs or the map has no projection yet, since screen
 * coordinates cannot be computed without one.
 */
fun handleMapPoiClick(
    data: List<PoiEntity>,
    cameraPositionState: CameraPositionState,
    clicked: LatLng,
    scope: CoroutineScope,
    onPoiClick: (PoiEntity) -> Unit,
    onPoiListOpen: (List<PoiEntity>) -> Unit
) {
    val projection = cameraPositionState.projection
    if (data.isNotEmpty() && projection != null) {
        // look for POIs around the clicked point (in full capacity of the radius)
        val touchPoint = projection.toScreenLocation(clicked)
        // Square of 400 px per side centred on the tap; a tap at (500, 800) gives left 300, top
        // 600, right 700, bottom 1000, where Rect.contains includes left and top but excludes
        // right and bottom.
        val rect = Rect()
        rect.set(
            (touchPoint.x - GOOGLE_MAPS_POI_MAX_TOUCH_DISTANCE_PIXELS).toInt(),
            (touchPoint.y - GOOGLE_MAPS_POI_MAX_TOUCH_DISTANCE_PIXELS).toInt(),
            (touchPoint.x + GOOGLE_MAPS_POI_MAX_TOUCH_DISTANCE_PIXELS).toInt(),
            (touchPoint.y + GOOGLE_MAPS_POI_MAX_TOUCH_DISTANCE_PIXELS).toInt()
        )

        val items = ArrayList<PoiEntity>()
        // Every POI is projected on each tap, so the cost grows linearly with the size of data.
        for (poiMarker in data) {
            val position = poiMarker.location.toLatLng()
            val positionPoint: Point = projection.toScreenLocation(position)

            if (rect.contains(positionPoint.x, positionPoint.y)) {
                items.add(poiMarker)
            }
        }

        // Launched because animate suspends; when no POI falls inside the square, neither branch
        // matches and nothing happens.
        scope.launch {
            when {
                // Two or more hits at zoom 20 or higher open the list, because zooming further
                // cannot separate them; below 20 the camera zooms toward the hit closest to the
                // tap.
                items.size >= 2 -> {
                    // fully zoomed in - display the list of POIs
                    if (cameraPositionState.position.zoom >= CLUSTERING_MAX_ZOOM) {
                        onPoiListOpen(items)
                    }
                    else {
                        // find closest
                        var touchLatLng = clicked
                        var winnerPoi: PoiEntity? = null
                        var minDistance = Float.MAX_VALUE
                        for (poi in items) {
                            // Location.distanceBetween writes the distance in metres into element
                            // 0 of this array.
                            val distance = FloatArray(1)
                            Location.distanceBetween(
                                touchLatLng.latitude, touchLatLng.longitude,
                                poi.location.latitude, poi.location.longitude,
                                distance
                            )

                            // Strictly less keeps the earlier POI on ties, so data order breaks
                            // equal distances.
                            if (distance[0] < minDistance) {
                                minDistance = distance[0]
                                winnerPoi = poi
                            }
                        }

                        // zoom to the closest (if possible)
                        if (winnerPoi?.location != null) {
                            // Falls back to the tapped point only when no winner was found.
                            touchLatLng = winnerPoi.location.toLatLng()
                        }

                        // Adds 3 to the zoom without capping it; at zoom 12 the camera animates to
                        // 15 over the winner.
                        val cameraPosition = CameraPosition.fromLatLngZoom(
                            LatLng(
                                touchLatLng.latitude,
                                touchLatLng.longitude
                            ),
                            cameraPositionState.position.zoom + CLUSTERING_ZOOM_INCREMENT_ON_CLICK
                        )
                        // Int.MAX_VALUE is the default of maps-compose animate and leaves the
                        // duration to the map's own camera animation.
                        cameraPositionState.animate(
                            update = CameraUpdateFactory.newCameraPosition(cameraPosition),
                            durationMs = Int.MAX_VALUE
                        )
                    }
                }

                // Exactly one hit: it is selected and centred.
                items.isNotEmpty() -> {
                    val winnerPoi = items[0]
                    val currentZoom = cameraPositionState.position.zoom

                    // Zooms in to at least 16 but never zooms out; current zoom 12 gives 16,
                    // current zoom 18 stays 18.
                    val cameraPosition = CameraPosition.fromLatLngZoom(
                        LatLng(
                            winnerPoi.location.latitude,
                            winnerPoi.location.longitude
                        ),
                        (if (currentZoom > GOOGLE_MAPS_INITIAL_POI_INFORMATION_ZOOM) currentZoom
                        else GOOGLE_MAPS_INITIAL_POI_INFORMATION_ZOOM).toFloat()
                    )

                    // The selection is reported before the camera animation starts, so the caller
                    // does not wait for the centring to finish.
                    onPoiClick(winnerPoi)

                    // center on the POI
                    cameraPositionState.animate(
                        update = CameraUpdateFactory.newCameraPosition(cameraPosition),
                        durationMs = Int.MAX_VALUE
                    )
                }
            }
        }
    }
}

/**
 * Quiet time in milliseconds that camera movement must reach before the position is reported.
 */
private const val CAMERA_POSITION_UPDATE_DEBOUNCE_MILLS = 200L
/**
 * Half the side of the tap square, in screen pixels rather than density-independent units.
 */
private const val GOOGLE_MAPS_POI_MAX_TOUCH_DISTANCE_PIXELS = 200f
/**
 * Zoom at which overlapping POIs are listed instead of zoomed into.
 */
private const val CLUSTERING_MAX_ZOOM = 20.0
private const val CLUSTERING_ZOOM_INCREMENT_ON_CLICK = 3f
private const val GOOGLE_MAPS_INITIAL_POI_INFORMATION_ZOOM = 16.0
