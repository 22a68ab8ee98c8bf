/*
 * Holds a point's coordinates, distance and address, each nullable and null by default.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import java.io.Serializable

data class PoiDistanceLocation(
        val longitude: Double? = null,
        val latitude: Double? = null,
        val distance: Double? = null,
        val address: String? = null
) : Serializable
