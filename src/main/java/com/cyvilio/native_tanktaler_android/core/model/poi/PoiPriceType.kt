/*
 * Fuel price types, each carrying a string resource id for its display name.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.R

enum class PoiPriceType(val readableNameResId: Int) {
    @SerializedName("fuelPriceE5") E5(R.string.FUEL_PRICE_TYPE_e5),
    @SerializedName("fuelPriceE10") E10(R.string.FUEL_PRICE_TYPE_e10),
    @SerializedName("fuelPriceDiesel") DIESEL(R.string.FUEL_PRICE_TYPE_diesel),
    /**
     * Without SerializedName, Gson matches this only by the literal name UNKNOWN.
     */
    UNKNOWN(R.string.FUEL_PRICE_TYPE_unknown)
}
