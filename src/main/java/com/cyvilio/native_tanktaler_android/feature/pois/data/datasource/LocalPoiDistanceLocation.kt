/*
 * Holds an optional coordinate pair and an address; every field defaults to null, so any of them
 * may be absent.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class LocalPoiDistanceLocation(
    val longitude: Double? = null,
    val latitude: Double? = null,
    val address: String? = null
)
