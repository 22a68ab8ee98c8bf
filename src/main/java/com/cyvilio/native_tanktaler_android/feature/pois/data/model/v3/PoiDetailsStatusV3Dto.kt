/*
 * Maps the lowercase JSON status values online and offline to enum constants.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v3

import com.google.gson.annotations.SerializedName

enum class PoiDetailsStatusV3Dto {
    @SerializedName("online")
    ONLINE,

    @SerializedName("offline")
    OFFLINE
}
