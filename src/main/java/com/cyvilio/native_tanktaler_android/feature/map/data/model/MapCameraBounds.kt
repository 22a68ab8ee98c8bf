/*
 * Holds a rectangular map area by its south-west and north-east corners.
 */
package com.cyvilio.native_tanktaler_android.feature.map.data.model

import com.google.android.gms.maps.model.LatLng

data class MapCameraBounds(
    val southWest: LatLng,
    val northEast: LatLng
)
