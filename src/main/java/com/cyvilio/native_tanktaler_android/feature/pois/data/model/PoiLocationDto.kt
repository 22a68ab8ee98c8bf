/*
 * Coordinates and country are required, while address may be null and defaults to empty text.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import java.io.Serializable

data class PoiLocationDto(
    val address: String? = "",
    val longitude: Double,
    val latitude: Double,
    val country: String,
) : Serializable
