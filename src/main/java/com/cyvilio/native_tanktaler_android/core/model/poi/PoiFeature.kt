/*
 * Features a point can offer, read from JSON by Gson.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class PoiFeature : Serializable {
    @SerializedName("fastLane") FAST_LANE,
    @SerializedName("fuelBonus") FUEL_BONUS,
    /**
     * Without SerializedName, Gson matches this only by the literal name UNKNOWN.
     */
    UNKNOWN
}
