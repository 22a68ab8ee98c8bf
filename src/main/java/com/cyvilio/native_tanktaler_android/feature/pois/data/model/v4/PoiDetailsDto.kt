/*
 * Holds the details of one POI as Gson reads them from JSON. The id comes from the "_id" key.
 * Every other field is nullable and defaults to null, so a missing key leaves that field null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiFeatureDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiLocationDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiOpeningHourDto
import java.io.Serializable

/**
 * productOfferings maps each string key to its own list of offerings, and status uses the
 * two-value enum from this package.
 */
class PoiDetailsDto(
    @SerializedName("_id") val id: String,
    val apiVersion: String? = null,
    val brand: String? = null,
    val location: PoiLocationDto? = null,
    val features: List<PoiFeatureDto>? = null,
    val openingHours: List<PoiOpeningHourDto>? = null,
    val prices: List<PoiPriceDto>? = null,
    val feedbackUrl: String? = null,
    val status: PoiDetailsStatusDto? = null,
    val shopLink: String? = null,
    val partnerDetails: PartnerDetailsDto? = null,
    val productOfferings: Map<String, List<PoiProductOfferingsDto>>? = null,
) : Serializable
