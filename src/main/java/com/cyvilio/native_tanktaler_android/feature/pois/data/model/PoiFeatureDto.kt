/*
 * Gson reads the camelCase names given by SerializedName. UNKNOWN has no annotation, so it matches
 * only the literal text UNKNOWN.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class PoiFeatureDto : Serializable {
    @SerializedName("fastLane")
    FAST_LANE,

    @SerializedName("fuelBonus")
    FUEL_BONUS,

    @SerializedName("pumpsWithoutDisplay")
    PUMP_WITHOUT_DISPLAY,

    UNKNOWN
}
