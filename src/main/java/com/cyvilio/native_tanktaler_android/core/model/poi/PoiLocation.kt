/*
 * Address plus coordinates; unlike the coordinates, address defaults to empty, not null.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import java.io.Serializable

data class PoiLocation(
        val address: String? = "",
        val longitude: Double? = null,
        val latitude: Double? = null
) : Serializable
