/*
 * Holds a map camera position as a LatLng target and a Double zoom level.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model

import com.google.android.gms.maps.model.LatLng

data class MapCameraProperties(
    val target: LatLng,
    val zoom: Double,
)
