/*
 * Describes a single price entry of a v3 POI: the JSON key priceId is read into priceType,
 * alongside its currency and amount.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v3

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiPriceTypeDto

import java.io.Serializable

data class PoiPriceV3Dto(
    @SerializedName("priceId")
    val priceType: PoiPriceTypeDto? = null,
    val priceCurrency: PriceCurrency? = null,
    val price: Double? = null
) : Serializable
