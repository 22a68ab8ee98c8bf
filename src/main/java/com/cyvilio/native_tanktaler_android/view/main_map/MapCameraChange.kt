/*
 * One requested camera move: target, zoom, and whether to animate it.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.mapbox.mapboxsdk.geometry.LatLng

internal data class MapCameraChange(val location: LatLng, val zoom: Double, val animate: Boolean)
