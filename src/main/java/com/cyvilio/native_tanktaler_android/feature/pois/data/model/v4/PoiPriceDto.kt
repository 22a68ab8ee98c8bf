/*
 * Serializable price entry with four required text fields and an optional PriceDto value.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import java.io.Serializable

data class PoiPriceDto(
    val priceId: String,
    val marketingName: String,
    val internalName: String,
    val priceTitle: String,
    val price: PriceDto? = null,
) : Serializable
