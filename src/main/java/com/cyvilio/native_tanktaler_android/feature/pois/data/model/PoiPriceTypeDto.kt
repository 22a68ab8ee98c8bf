/*
 * Gson maps the three fuelPrice JSON names onto these constants, and UNKNOWN matches only its own
 * name.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import com.google.gson.annotations.SerializedName

enum class PoiPriceTypeDto {

    @SerializedName("fuelPriceE5")
    E5,

    @SerializedName("fuelPriceE10")
    E10,

    @SerializedName("fuelPriceDiesel")
    DIESEL,

    UNKNOWN
}
