/*
 * Draws the station map as a Compose Google map and turns taps on the map and on its markers into
 * POI selection and camera moves. MapViewGoogle sets up the map style, location layer and
 * controls. It sends taps on empty map to handleMapPoiClick and, unless the map is hidden,
 * composes PoiMarkers inside the map content. PoiMarkers tracks the visible region while the
 * camera is at rest and can emit up to three markers per POI: a flyout, an icon and a wash badge.
 * All of these route clicks through mapClickHandler, and every path shares one CameraPositionState
 * and one composition-bound coroutine scope.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.extension.hasFastLane
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.handlers.handleMapPoiClick
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Stateless host for the map: filter values come in as plain flags or lambdas, and every user
 * action leaves through the callbacks, so the caller owns all selection and list state.
 */
@Composable
fun MapViewGoogle(
    mapPoiCollectionState: List<PoiEntity>,
    state: CameraPositionState,
    onMapReady: () -> Unit,
    isGranted: () -> Boolean,
    showWashStations: () -> Boolean,
    showEvStations: () -> Boolean,
    showNormalStations: Boolean,
    showFastLaneStations: Boolean,
    showNormalMarkers: Boolean,
    showFastLaneMarkers: Boolean,
    isMapHidden: Boolean,
    onPoiClick: (PoiEntity) -> Unit,
    onPoiListOpen: (Boolean) -> Unit,
    onPoiListShow: (List<PoiEntity>) -> Unit
) {
    // Camera animations launched from map and marker clicks run in this scope, so they are
    // cancelled when MapViewGoogle leaves the composition.
    val scope = rememberCoroutineScope()
    val mapContext = LocalContext.current

    val style = remember {
        // Remembered without keys, so the style is parsed once per composition instance rather
        // than on every recomposition.
        MapStyleOptions.loadRawResourceStyle(mapContext, R.raw.map_style)
    }

    // Rebuilt on each recomposition and isGranted is read again each time, so the my-location
    // layer switches on after a recomposition once permission has been granted.
    val properties = MapProperties(
        isMyLocationEnabled = isGranted(),
        mapStyleOptions = style
    )

    // Every built-in control is turned off except the indoor level picker; map actions come only
    // from taps handled below.
    val uiSettings = MapUiSettings(
        compassEnabled = false,
        myLocationButtonEnabled = false,
        indoorLevelPickerEnabled = true,
        mapToolbarEnabled = false,
        zoomControlsEnabled = false
    )

    // Tapping the map closes the POI list, then looks for stations around the tap: one opens, several
    // zoom in or, fully zoomed in, are listed. The keys just recreate this lambda when any changes.
    val instanceClickHandler = remember(mapPoiCollectionState, state, scope, onPoiClick, onPoiListOpen) {
        { latLng: LatLng ->
            onPoiListOpen(false)
            handleMapPoiClick(mapPoiCollectionState, state, latLng, scope, onPoiClick, onPoiListShow)
        }
    }

    // Wrapping onMapReady keeps the same onMapLoaded lambda across recompositions until onMapReady
    // itself changes.
    val mapLoadedState = remember(onMapReady) {
        { onMapReady() }
    }

    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = state,
        properties = properties,
        uiSettings = uiSettings,
        onMapClick = instanceClickHandler,
        onMapLoaded = mapLoadedState
    ) {
        // Hiding removes only the markers; the map, camera and tap handling stay composed.
        if (!isMapHidden) {
            // The wash and EV lambdas are evaluated here, so their current values are read each
            // time the map content recomposes.
            PoiMarkers(
                cameraPositionState = state,
                mapPoiCollectionState = mapPoiCollectionState,
                scope = scope,
                hasWashFilter = showWashStations(),
                hasEvFilter = showEvStations(),
                showNormalStations = showNormalStations,
                showFastLaneStations = showFastLaneStations,
                showNormalMarkers = showNormalMarkers,
                showFastLaneMarkers = showFastLaneMarkers,
                onPoiClick = onPoiClick,
                onPoiListOpen = onPoiListOpen
            )
        }
    }
}

/**
 * Composable flyout marker; it reads the bounds lambda during composition, so a change to the
 * state behind it recomposes this marker.
 */
@Composable
fun PoiMarker(
    id: String,
    position: LatLng,
    flyoutEntity: PoiFlyoutEntity,
    zIndex: Float,
    anchor: Offset = Offset(0.5f, 1.0f),
    latLngBounds: () -> LatLngBounds?,
    clickHandler: (com.google.android.gms.maps.model.Marker) -> Boolean
) {
    // Flyouts are only composed while they lie inside the visible map region
    val visibleMapRegion = latLngBounds()

    // While no bounds are known yet (null), no flyout is composed at all; a flyout whose position
    // is outside the last settled region is also skipped.
    if (visibleMapRegion != null && visibleMapRegion.contains(position)) {
        // The id and flyout entity act as keys, so the marker content is rendered again whenever
        // either of them changes.
        MarkerComposable(
            *listOf(id, flyoutEntity).toTypedArray(),
            state = MarkerState(position = position),
            contentDescription = id,
            anchor = anchor,
            visible = true,
            zIndex = zIndex,
            onClick = clickHandler,
            content = {
                PoiFlyoutMarker(entity = flyoutEntity)
            }
        )
    }
}


/**
 * Plain bitmap marker with no visibility check: it is drawn wherever its caller decides to emit
 * it.
 */
@Composable
fun PoiIconMarker(
    id: String,
    position: LatLng,
    descriptor: BitmapDescriptor,
    zIndex: Float,
    anchor: Offset = Offset(0.5f, 1.0f),
    clickHandler: (com.google.android.gms.maps.model.Marker) -> Boolean
) {
    Marker(
        state = MarkerState(position = position),
        contentDescription = id,
        anchor = anchor,
        icon = descriptor,
        visible = true,
        zIndex = zIndex,
        onClick = clickHandler
    )
}

/**
 * Decides marker kind, icon and stacking for every POI from the type filters (wash, EV) and the
 * normal and fast-lane switches.
 */
@Composable
fun PoiMarkers(
    cameraPositionState: CameraPositionState,
    mapPoiCollectionState: List<PoiEntity>,
    scope: CoroutineScope,
    hasWashFilter: Boolean,
    hasEvFilter: Boolean,
    showNormalStations: Boolean,
    showFastLaneStations: Boolean,
    showNormalMarkers: Boolean,
    showFastLaneMarkers: Boolean,
    onPoiClick: (PoiEntity) -> Unit,
    onPoiListOpen: (Boolean) -> Unit
) {

    val poiContext = LocalContext.current
    // Each drawable is turned into a bitmap once per context; the non-null assertion throws if a
    // resource cannot be loaded.
    val stationIcon = remember(poiContext) {
        BitmapDescriptorFactory.fromBitmap(
            AppCompatResources.getDrawable(poiContext, R.drawable.ic_gas_station_normal)!!.toBitmap()
        )
    }
    val normalStationIcon = remember(poiContext) {
        BitmapDescriptorFactory.fromBitmap(
            AppCompatResources.getDrawable(poiContext, R.drawable.ic_gas_station_marker)!!.toBitmap()
        )
    }
    val hotspotStationIcon = remember(poiContext) {
        BitmapDescriptorFactory.fromBitmap(
            AppCompatResources.getDrawable(poiContext, R.drawable.ic_gas_station_hotspot)!!.toBitmap()
        )
    }
    val washStationIcon = remember(poiContext) {
        BitmapDescriptorFactory.fromBitmap(
            AppCompatResources.getDrawable(poiContext, R.drawable.ic_wash_station)!!.toBitmap()
        )
    }
    val chargingStationIcon = remember(poiContext) {
        BitmapDescriptorFactory.fromBitmap(
            AppCompatResources.getDrawable(poiContext, R.drawable.ic_charging_alone)!!.toBitmap()
        )
    }
    val chargingCableRedIcon = remember(poiContext) {
        BitmapDescriptorFactory.fromBitmap(
            AppCompatResources.getDrawable(poiContext, R.drawable.ic_cable_red_single)!!.toBitmap()
        )
    }
    val chargingCableIcon = remember(poiContext) {
        BitmapDescriptorFactory.fromBitmap(
            AppCompatResources.getDrawable(poiContext, R.drawable.ic_cable_green_single)!!.toBitmap()
        )
    }

    // Last settled visible region; it stays null until the camera has stopped at least once with a
    // projection available.
    var bounds by remember {
        mutableStateOf<LatLngBounds?>(null)
    }

    // Keep the last visible region that was seen while the camera stood still
    LaunchedEffect(cameraPositionState) {
        // combine emits on every change of position or of isMoving. While moving it yields null,
        // which the collector ignores, so flyouts keep the old region instead of flickering.
        // Before the map has a projection the region is also null and is kept the same way.
        snapshotFlow {
            cameraPositionState.position
        }.combine(
            snapshotFlow {
                cameraPositionState.isMoving
            }
        ) { _, isMoving ->
            val latLngBounds = cameraPositionState.projection?.visibleRegion?.latLngBounds
            if (isMoving) {
                null
            } else {
                latLngBounds
            }
        }
            .collect { latLngBounds ->
                bounds = latLngBounds ?: bounds
            }
    }

    // List order matters: the index feeds z-indices, so later entries stack above earlier ones.
    mapPoiCollectionState.forEachIndexed { index, entity ->

        val position = LatLng(entity.location.latitude, entity.location.longitude)

        // Example: with no EV filter, a gas station without fast lane, showNormalStations on and a
        // non-null flyout gets a flyout. With the EV filter on, only EV stations qualify.
        val isFlyout = (hasEvFilter && entity.isEvStation || !hasEvFilter && entity.isGasStation) &&
            ((!entity.hasFastLane() && showNormalStations) || (entity.hasFastLane() && showFastLaneStations)) &&
            entity.flyout != null

        //region Flyout
        if (isFlyout) {
            // Non-fast-lane flyouts sit at 2. Online fast-lane flyouts sit at 5. Offline fast-lane
            // flyouts get 5 plus their index, e.g. index 3 gives 8, so later ones stack on top.
            PoiMarker(
                id = "flyout/${entity.id}",
                position = position,
                zIndex = when {
                    (!entity.hasFastLane()) -> 2f
                    (entity.hasFastLane() && entity.status != PoiDetailsStatus.OFFLINE) -> 5f
                    else -> 5f + index
                },
                clickHandler = mapClickHandler(
                    state = cameraPositionState,
                    mapPoiCollectionState = mapPoiCollectionState,
                    scope = scope,
                    onPoiClick = onPoiClick,
                    onPoiListOpen = onPoiListOpen
                ),
                flyoutEntity = requireNotNull(entity.flyout),
                latLngBounds = remember { { bounds } }
            )
        }
        //endregion

        //region Marker
        if (((!entity.hasFastLane() && showNormalMarkers) ||
                (entity.hasFastLane() && showFastLaneMarkers && entity.status != PoiDetailsStatus.OFFLINE) ||
                (entity.hasFastLane() && showNormalMarkers && entity.status == PoiDetailsStatus.OFFLINE)) &&
            (hasWashFilter && entity.hasWash || (hasEvFilter && entity.isEvStation && !isFlyout) ||
                (!hasEvFilter && entity.isGasStation))
        ) {
            // Offline fast-lane POIs follow the normal-marker switch, not the fast-lane one. An EV
            // station that already has a flyout gets no icon, while a gas station with a flyout
            // gets both a flyout and an icon. Z-indices are 1 for normal, 3 for offline fast-lane
            // and 4 for online fast-lane.
            PoiIconMarker(
                id = "marker/${entity.id}",
                position = position,
                zIndex = when {
                    (!entity.hasFastLane()) -> 1f
                    (entity.hasFastLane() && entity.status == PoiDetailsStatus.OFFLINE) -> 3f
                    (entity.hasFastLane() && entity.status != PoiDetailsStatus.OFFLINE) -> 4f
                    else -> index.toFloat()
                },
                clickHandler = mapClickHandler(
                    state = cameraPositionState,
                    mapPoiCollectionState = mapPoiCollectionState,
                    scope = scope,
                    onPoiClick = onPoiClick,
                    onPoiListOpen = onPoiListOpen
                ),
                descriptor = when {
                    // The first matching case wins. For example, an offline fast-lane EV station
                    // that is not a gas station skips the hotspot case and gets the red cable
                    // icon.
                    !entity.hasFastLane() -> normalStationIcon
                    (entity.hasFastLane() && entity.isGasStation && entity.status == PoiDetailsStatus.OFFLINE) -> {
                        hotspotStationIcon
                    }
                    (entity.isEvStation && entity.status == PoiDetailsStatus.OFFLINE) -> {
                        chargingCableRedIcon
                    }
                    (entity.isEvStation && !entity.available) -> {
                        // Reached only by online fast-lane EV stations that report not available.
                        chargingCableIcon
                    }
                    entity.isEvStation -> {
                        chargingStationIcon
                    }
                    else -> {
                        // Fallback for online fast-lane POIs that are not EV stations;
                        // normalStationIcon is used only for POIs without fast lane.
                        stationIcon
                    }
                }
            )
        }
        //endregion

        //region Wash Station
        if (showFastLaneStations && entity.hasFastLane() && (entity.hasWash && (hasWashFilter) && (entity.status != PoiDetailsStatus.OFFLINE))
        ) {
            // Anchor y of -0.1 puts the anchor point slightly above the image's top edge. The
            // badge therefore hangs just below the position, under pins that are anchored at their
            // bottom. It is shown only for online fast-lane POIs with wash while the wash filter
            // is on.
            PoiIconMarker(
                id = "wash/${entity.id}",
                position = position,
                descriptor = washStationIcon,
                zIndex = 5f,
                anchor = Offset(0.5f, -0.1f),
                clickHandler = mapClickHandler(
                    state = cameraPositionState,
                    mapPoiCollectionState = mapPoiCollectionState,
                    scope = scope,
                    onPoiClick = onPoiClick,
                    onPoiListOpen = onPoiListOpen
                )
            )
        }
        //endregion
    }
}

/**
 * Each call builds a new lambda, so every marker gets its own handler capturing the current list
 * and callbacks.
 */
fun mapClickHandler(
    state: CameraPositionState,
    mapPoiCollectionState: List<PoiEntity>,
    scope: CoroutineScope,
    onPoiClick: (PoiEntity) -> Unit,
    onPoiListOpen: (Boolean) -> Unit
): (com.google.android.gms.maps.model.Marker) -> Boolean {
    return { marker ->
        val poi = mapPoiCollectionState.firstOrNull {
            it.location.latitude == marker.position.latitude &&
                it.location.longitude == marker.position.longitude
        }
        // When no POI matches, nothing happens, but the click is still consumed.
        if (poi != null) {
            onPoiListOpen(false)
            onPoiClick(poi)
            // The list is closed and the POI reported before the camera starts animating to the
            // marker.
            scope.launch {
                state.animate(CameraUpdateFactory.newLatLng(marker.position))
            }
        }
        // Returning true tells the map the click was handled, so its default marker behaviour
        // (info window and camera centering) does not run.
        true
    }
}
