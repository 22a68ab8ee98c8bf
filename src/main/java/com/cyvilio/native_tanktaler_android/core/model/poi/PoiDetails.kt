/*
 * Serializable details for one POI, read by Gson with "_id" mapped to id. id and brand default to
 * empty strings and the rest to null, while opening hours, prices and feedback URL stay
 * replaceable after loading.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PoiDetails(
        @SerializedName("_id")
        val id: String = "",
        val brand: String = "",
        val category: PoiCategory? = null,
        val location: PoiLocation? = null,
        var openingHours: List<PoiOpeningHour>? = null,
        val fuelBonus: FuelBonus? = null,
        var prices: List<PoiPrice>? = null,
        var feedbackUrl: String? = null
) : Serializable
