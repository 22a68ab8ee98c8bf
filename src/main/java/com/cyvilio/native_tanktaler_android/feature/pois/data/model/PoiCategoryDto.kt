/*
 * Lists POI categories, read by Gson from the identical JSON strings.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import com.google.gson.annotations.SerializedName

enum class PoiCategoryDto {

    @SerializedName("GAS_STATION")
    GAS_STATION,

    @SerializedName("UNKNOWN")
    UNKNOWN;
}
