/*
 * Serializable location whose coordinates and address are all optional, each defaulting to null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import java.io.Serializable

data class PoiDistanceLocationDto(
    val longitude: Double? = null,
    val latitude: Double? = null,
    val address: String? = null,
) : Serializable
