package com.cyvilio.native_tanktaler_android.view.main_map.snapping

import android.content.res.Resources
import android.graphics.PointF
import com.google.android.gms.common.util.PlatformVersion
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.functions.Util

/**
 * @param carFabScreenLocationProvider Fills the given array with the screen coordinates of the car FAB
 */
class SnapLatLng(map: MapboxMap,
                 resources: Resources,
                 private val carFabScreenLocationProvider: (screenLocation: IntArray) -> Unit) {

  private val carLocationOnScreen = IntArray(2)

  val latOffsetClose: Double
  val latOffsetFar: Double

  init {
    // This is saved before the temporary camera moves so it can be restored at the end.
    val lastCameraPosition = map.cameraPosition

    carFabScreenLocationProvider.invoke(carLocationOnScreen)

    // Half the button size is added to the FAB's y.
    val brakeLeapFrog =
          resources.getDimensionPixelSize(R.dimen.center_radial_menu_btn_size) / 2

    // This is 0 when the system resource is absent.
    val statusBarHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
      .takeIf { it > 0 }
      ?.let { resources.getDimensionPixelSize(it) } ?: 0

    val screenLocation = PointF(
      carLocationOnScreen[0].toFloat(),
      (carLocationOnScreen[1] - statusBarHeight + brakeLeapFrog).toFloat()
    )

    val lastCenterLatLng = Util.targetLatLng(map.cameraPosition)

    /* Close (higher zoom levels) */
    map.d.h(
      map,
      PlatformVersion.s0(CameraPosition(lastCenterLatLng, 16.0, -1.0, -1.0)),
      null,
    )

    val snapLocationLatLngClose =
      LatLng(
        map.projection.fromScreenLocation(screenLocation).latitude,
        // Only the latitude offset is needed, so the longitude of the center is kept.
        lastCenterLatLng.longitude
      )
    // If the centre is 48.00 and the FAB point is 47.99, the offset is 0.01; a camera at car
    // latitude + 0.01 shows the car at the FAB point, at zoom 16.
    latOffsetClose = lastCenterLatLng.latitude - snapLocationLatLngClose.latitude

    /* Far (lower zoom levels) */
    map.d.h(
      map,
      PlatformVersion.s0(CameraPosition(lastCenterLatLng, 5.0, -1.0, -1.0)),
      null,
    )

    val snapLocationLatLngFar =
      LatLng(
        map.projection.fromScreenLocation(screenLocation).latitude,
        // Only the latitude offset is needed, so the longitude of the center is kept.
        lastCenterLatLng.longitude
      )
    // This value pairs with zoom 5.0 in snapToCar, just as latOffsetClose pairs with 16.0.
    latOffsetFar = lastCenterLatLng.latitude - snapLocationLatLngFar.latitude

    // restore the camera position
    map.d.h(
      map,
      PlatformVersion.s0(lastCameraPosition),
      null,
    )
  }
}
