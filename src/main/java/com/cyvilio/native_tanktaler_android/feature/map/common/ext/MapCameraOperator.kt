/*
 * Moves a Mapbox camera to a target centre and zoom, picking the ease duration from how far the
 * target is from the current centre.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.ext

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.CameraAnimationsUtils
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.turf.TurfMeasurement
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings

fun MapboxMap.applyCameraSettings(
  cameraSettings: MapCameraSettings,
  animate: Boolean
) {
  val centerNew = Point.fromLngLat(cameraSettings.lon, cameraSettings.lat)

  // Thresholds for the value returned by TurfMeasurement.c; the duration constants below are
  // passed on as milliseconds.
  val currentZoomDistanceLevel = 5000.0
  val nextZoomDistanceLevel = 200.0
  val zoomTimeLong = 1000
  val zoomTimeShort = 600
  val zoomFlyToSpeed = 300

  val distance = TurfMeasurement.c(this.cameraState.center, centerNew)
  // Example: a value of 6000 gives 1000, 300 gives 600, and 150 gives 300; a value exactly at a
  // threshold falls into the shorter band.
  val duration = when {
    distance > currentZoomDistanceLevel -> zoomTimeLong
    distance > nextZoomDistanceLevel -> zoomTimeShort
    else -> zoomFlyToSpeed
  }

  val cameraPosition = CameraOptions.Builder()
    .center(centerNew)
    .zoom(cameraSettings.zoom)
    .build()

  // When animate is false, null options are passed to easeTo and the computed duration is not
  // used.
  val animationOptions = if (animate) MapAnimationOptions.Builder().duration(duration.toLong()).build() else null
  CameraAnimationsUtils.easeTo(this, cameraPosition, animationOptions)
}
