/*
 * Coordinates with optional distance and address; unlike PoiLocation, coordinates are non-null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

data class PoiDistanceLocation(
    val longitude: Double,
    val latitude: Double,
    val distance: Double?,
    val address: String?,
)
