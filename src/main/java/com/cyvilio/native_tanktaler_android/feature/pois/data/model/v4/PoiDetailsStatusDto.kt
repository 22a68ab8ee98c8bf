/*
 * Online state of a POI; Gson matches the exact names and gives null for any other value.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.SerializedName

enum class PoiDetailsStatusDto {
    @SerializedName(value = "ONLINE")
    ONLINE,

    @SerializedName(value = "OFFLINE")
    OFFLINE
}
