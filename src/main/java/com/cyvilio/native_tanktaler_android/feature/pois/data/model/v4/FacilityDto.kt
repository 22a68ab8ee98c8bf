/*
 * Facility kinds that Gson parses through the adapter set on the enum.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(FacilityDtoDeserializer::class)
enum class FacilityDto {
    @SerializedName(value = "PUMP")
    PUMP,

    @SerializedName(value = "WASH")
    WASH,

    @SerializedName(value = "CHARGER")
    CHARGER,

    /**
     * Has no serialized name and is handed to the deserializer as its fallback.
     */
    UNKNOWN
}
