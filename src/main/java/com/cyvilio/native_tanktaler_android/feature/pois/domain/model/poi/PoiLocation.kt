/*
 * Location of a point of interest where only countryCode is non-null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

data class PoiLocation(
    val address: String?,
    val longitude: Double?,
    val latitude: Double?,
    val countryCode: String,
)
