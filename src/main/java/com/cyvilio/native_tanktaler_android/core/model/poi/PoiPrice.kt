/*
 * Fuel price with type and currency; the JSON key priceId fills priceType.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency

import java.io.Serializable

data class PoiPrice(
    @SerializedName("priceId") val priceType: PoiPriceType = PoiPriceType.UNKNOWN,
    val priceCurrency: PriceCurrency = PriceCurrency.EuroDeciCent,
    var price: Double? = null
) : Serializable {
    companion object {
        /**
         * A single shared instance with defaults; price is var, so changing it changes it for
         * every user.
         */
        val EMPTY = PoiPrice()
    }
}
