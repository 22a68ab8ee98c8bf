/*
 * Renders a static map preview of one POI for the details screen, and renders nothing when the
 * annotation is null. The composable sizes the map from the screen width, picks and caches the
 * marker bitmaps, and sets the camera once. That camera either frames the POI together with an
 * optional second position or zooms in on the POI alone. Gestures are switched off, so map taps
 * and marker taps all go to the single onClick callback. Extra items are drawn as pins only when
 * the camera projection already reports them inside the visible region.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import android.Manifest
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity
import kotlin.math.abs

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GoogleMapSnapShot(
  modifier: Modifier = Modifier,
  enabled: Boolean,
  annotation: PoiLocationAnnotationEntity?,
  position: LatLng? = null,
  items: List<PoiLocationAnnotationEntity> = listOf(),
  onClick: () -> Unit = {}
) {
  val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
  // aspectRatio is the screen width in units of 100dp, so a 400dp screen gives 4.
  val aspectRatio = screenWidth / 100
  val context = LocalContext.current
  // The snapshot keeps the screen's aspect ratio, capped at 1200dp
  val width: Dp
  val height: Dp
  // On screens wider than 100dp, width is the screen width up to 1200dp and height is width /
  // aspectRatio: 400dp gives 400x100 and 1600dp gives 1200x75. On narrower screens, height is
  // fixed at 100dp and width is 100 * aspectRatio, which is the screen width again, so 80dp gives
  // 80x100.
  if (screenWidth > 100) {
    width = screenWidth.dp.coerceAtMost(1200.dp)
    height = width / aspectRatio
  } else {
    height = 100.dp.coerceAtMost(1200.dp)
    width = height * aspectRatio
  }
  val locationPermission = rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION)
  annotation?.let {
    // A TorriLor POI with fuel but no wash gets the plain TorriLor icon.
    val poiIcon = if (annotation.isTorriLor) {
      if (annotation.hasFuel && annotation.hasWash)
        R.drawable.poi_details_pump_wash_torrilor
      else if (annotation.hasWash) R.drawable.poi_details_wash_torrilor
      else R.drawable.poi_details_torrilor
    } else R.drawable.poi_details_regular
    // Keyed on poiIcon, so the drawable is turned into a bitmap again only when the chosen icon
    // changes, not on every recomposition.
    val poiBitmapDescriptor = remember(poiIcon) {
      BitmapDescriptorFactory.fromBitmap(
        AppCompatResources.getDrawable(
          context,
          poiIcon
        )!!.toBitmap()
      )
    }
    // All extra items share the same pin, so it is built once and kept across recompositions.
    val itemBitmapDescriptor = remember {
      BitmapDescriptorFactory.fromBitmap(
        AppCompatResources.getDrawable(
          context,
          R.drawable.filter_pin
        )!!.toBitmap()
      )
    }
    val mapStyleOptions = remember { MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style) }
    // The init block runs only when the camera state is first created, so later changes to
    // position or annotation do not move the camera.
    val cameraPositionState = rememberCameraPositionState {
      annotation.let { entity ->
        position?.let {
          try {
            // Frames both the given position and the POI, then widens the bounds by 20% of their
            // span on each side. A latitude span of 0.01 gets 0.002 added below and 0.002 above,
            // giving 0.014.
            LatLngBounds.builder()
              .include(position)
              .include(LatLng(entity.lat, entity.lon))
              .build().also { bounds ->
                val deltaLat = bounds.northeast.latitude - bounds.southwest.latitude
                val deltaLng = bounds.northeast.longitude - bounds.southwest.longitude
                val latPadding = abs(deltaLat) * 0.2
                val lngPadding = abs(deltaLng) * 0.2

                // Padding is 0 because the margin is already built into the enlarged bounds.
                move(
                  CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds(
                      LatLng(
                        bounds.southwest.latitude - latPadding,
                        bounds.southwest.longitude - lngPadding
                      ),
                      LatLng(
                        bounds.northeast.latitude + latPadding,
                        bounds.northeast.longitude + lngPadding
                      )
                    ), 0
                  )
                )
              }
          } catch (e: Exception) {
            // If building or applying the bounds update throws, the camera falls back to the same
            // view used without a position: the POI centered at zoom 18.
            move(CameraUpdateFactory.newLatLngZoom(LatLng(entity.lat, entity.lon), 18f))
          }
        } ?: move(CameraUpdateFactory.newLatLngZoom(LatLng(entity.lat, entity.lon), 18f))
      }
    }

    // The my-location layer shows only when the caller enables it and fine location is already
    // granted. This code only reads the grant and never asks for it.
    val mapProperties = MapProperties(
      isMyLocationEnabled = enabled && locationPermission.status.isGranted,
      mapStyleOptions = mapStyleOptions,
    )

    // Every gesture and control is off except the compass, so the preview cannot be moved and acts
    // only as a tap target.
    val mapUiSettings = MapUiSettings(
      myLocationButtonEnabled = false,
      zoomGesturesEnabled = false,
      scrollGesturesEnabled = false,
      rotationGesturesEnabled = false,
      zoomControlsEnabled = false,
      mapToolbarEnabled = false,
      compassEnabled = true,
      scrollGesturesEnabledDuringRotateOrZoom = false,
      tiltGesturesEnabled = false,
      indoorLevelPickerEnabled = false,
    )

    Box {
      // Converting to Int drops the fractional dp, so 75.6dp becomes 75dp.
      GoogleMap(
        modifier = Modifier
          .width(width.value.toInt().dp)
          .height(height.value.toInt().dp),
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = mapUiSettings,
        onMapClick = {
          onClick()
        },
      ) {
        // The POI's own marker is always drawn. Returning true marks the tap as consumed, so the
        // map skips its default marker behaviour of centering the camera and opening an info
        // window.
        Marker(
          state = MarkerState(position = LatLng(annotation.lat, annotation.lon)),
          icon = poiBitmapDescriptor,
          onClick = {
            onClick()
            return@Marker true
          })
        items.forEach { poi ->
          with(cameraPositionState) {
            // projection is null until the map is ready, and then no item pins are drawn. An item
            // gets a pin only if its point lies in the region visible at this composition.
            if (projection?.visibleRegion?.latLngBounds?.contains(LatLng(poi.lat, poi.lon)) == true) {
              Marker(
                state = MarkerState(position = LatLng(poi.lat, poi.lon)),
                icon = itemBitmapDescriptor,
                onClick = {
                  onClick()
                  return@Marker true
                })
            }
          }
        }
      }
    }
  }
}
