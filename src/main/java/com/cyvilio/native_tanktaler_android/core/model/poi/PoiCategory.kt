/*
 * Fixed set of POI categories; each @SerializedName matches its constant's name, so Gson reads and
 * writes these uppercase strings.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class PoiCategory : Serializable {
    @SerializedName("WORKSHOP")
    WORKSHOP,
    @SerializedName("GAS_STATION")
    GAS_STATION,
    @SerializedName("CAR_WASH")
    CAR_WASH,
    @SerializedName("RESTAURANT")
    RESTAURANT,
    @SerializedName("BAUMARKT")
    BAUMARKT,
    @SerializedName("PARKING")
    PARKING,
    @SerializedName("FURNITURE")
    FURNITURE,
    /**
     * UNKNOWN is an ordinary constant: Gson does not map unrecognized strings to it and yields
     * null instead.
     */
    @SerializedName("UNKNOWN")
    UNKNOWN
}
