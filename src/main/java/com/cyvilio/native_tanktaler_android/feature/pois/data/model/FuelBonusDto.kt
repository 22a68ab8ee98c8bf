/*
 * Groups point rates under the JSON keys DONGLE and APP_ONLY; a missing key leaves its field null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FuelBonusDto(
    @SerializedName("DONGLE")
    val dongle: FuelBonusContainerDto? = null,
    @SerializedName("APP_ONLY")
    val appOnly: FuelBonusContainerDto? = null
) : Serializable
