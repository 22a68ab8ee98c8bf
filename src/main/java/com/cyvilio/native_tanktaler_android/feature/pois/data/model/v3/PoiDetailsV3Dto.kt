/*
 * Models one POI from the v3 details payload as Gson reads it: JSON _id fills id, and every other
 * field is nullable, left null when the payload omits it.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v3

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.FuelBonusDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiCategoryDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiLocationDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiOpeningHourDto

import java.io.Serializable

/**
 * A plain class rather than a data class, so equals compares references, not field values.
 */
class PoiDetailsV3Dto(
    @SerializedName("_id")
    val id: String,
    val brand: String? = null,
    val category: PoiCategoryDto? = null,
    val location: PoiLocationDto? = null,
    val openingHours: List<PoiOpeningHourDto>? = null,
    val fuelBonus: FuelBonusDto? = null,
    val prices: List<PoiPriceV3Dto>? = null,
    val feedbackUrl: String? = null,
    val status: PoiDetailsStatusV3Dto? = null
) : Serializable
