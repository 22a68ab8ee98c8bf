/*
 * Shows a fixed-size, non-interactive Google Map centred on poiLocation, with the caller's content
 * drawn as the marker at that point. The size is worked out once from the screen width and the
 * bottom system-bar inset plus 160 dp. In inspection mode a bundled placeholder image is shown
 * with the content centred over it, so no map is created.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.cyvilio.native_tanktaler_android.R

/**
 * Callers pass the marker look as content; the same lambda is used for the preview overlay and for
 * the map marker.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GoogleMapSnapShot(modifier: Modifier = Modifier, poiLocation: LatLng, content: @Composable () -> Unit) {
    // First we must calculate exact size of the snapshot
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()

    // The context is read here because the remember lambda below is not composable and cannot read
    // LocalContext.
    val ctx = LocalContext.current

    // This is the bottom system-bar inset plus 160 dp. For example, a 40 dp inset gives 200.
    val totalHorizontalPadding = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding().value + 160f
    // For example, a 400 dp wide screen with a total of 200 gives a ratio of 2.
    val ratio = screenWidthDp / totalHorizontalPadding

    // There are no keys, so a later change to the screen width or the insets in the same
    // composition does not resize the snapshot.
    val snapshotDimensions = remember {
        if (screenWidthDp > totalHorizontalPadding) {
            var width = screenWidthDp.dp
            // The cap changes the aspect: with width 1500 and total 200, the ratio is 7.5 and the
            // result is 1200 by 160.
            width = width.coerceAtMost(1200.dp)
            SnapshotDimensions(
                width = width.value,
                height = width.value / ratio,
            )
        } else {
            // For example, with a 150 dp screen and a total of 200, the ratio is 0.75, giving 0.75
            // * 200 = 150 wide and 200 high.
            var width = totalHorizontalPadding.dp
            width = width.coerceAtMost(1200.dp)
            SnapshotDimensions(
                width = ratio * width.value,
                height = width.value,
            )
        }
    }

    // In previews the live map is replaced by the drawable at the same computed size.
    if (LocalInspectionMode.current) {
        // IntrinsicSize.Min keeps the box only as tall as the image, so the content centres on it.
        Box(modifier = modifier.height(IntrinsicSize.Min),
            contentAlignment = Alignment.Center
        ) {
            androidx.compose.foundation.Image(painter = painterResource(id = R.drawable.mapdummy),
                contentDescription = null,
                modifier = Modifier
                    .width(snapshotDimensions.width.toInt().dp)
                    .height(snapshotDimensions.height.toInt().dp),
                contentScale = ContentScale.Crop,
            )
            // Drawn after the image, so it sits on top of it.
            content()
        }
    } else {
        // The camera is saved across recreation with its Saver. The init block runs only the first
        // time, so a later poiLocation does not move the camera.
        val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
            CameraPositionState().apply {
                // Zoom 15 centred on the point.
                position = CameraPosition.fromLatLngZoom(poiLocation, 15f)
            }
        }

        val mapStyleOptions = remember {
            // The style is loaded from a raw resource once and reused on recompositions.
            MapStyleOptions.loadRawResourceStyle(ctx, R.raw.custom_google_map_style)
        }

        // The permission state is only read here. The my-location layer turns on only once the
        // permission is already granted.
        val locationPermissionState = rememberPermissionState(android.Manifest.permission.ACCESS_FINE_LOCATION)

        // Every gesture and map control is turned off, so the map stays fixed like a still image.
        GoogleMap(
            modifier = modifier
                .width(snapshotDimensions.width.toInt().dp)
                .height(snapshotDimensions.height.toInt().dp),
            cameraPositionState = cameraPositionState,
            properties = MapProperties(
                isMyLocationEnabled = locationPermissionState.status.isGranted,
                mapStyleOptions = mapStyleOptions,
            ),
            uiSettings = MapUiSettings(
                compassEnabled = false,
                indoorLevelPickerEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = false,
                scrollGesturesEnabled = false,
                scrollGesturesEnabledDuringRotateOrZoom = false,
                tiltGesturesEnabled = false,
                zoomControlsEnabled = false,
                zoomGesturesEnabled = false,
            ),
        ) {
            // A new LatLng is built from the same coordinates.
            val position = LatLng(poiLocation.latitude, poiLocation.longitude)

            // MarkerComposable renders the content composable into the marker icon at the
            // location.
            MarkerComposable(
                state = MarkerState(position = position),
                contentDescription = null,
                content = {
                    content()
                }
            )
        }
    }
}
