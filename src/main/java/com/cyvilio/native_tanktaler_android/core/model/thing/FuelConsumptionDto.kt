/*
 * Pairs two sets of consumption figures, which Gson reads from the upper-case JSON keys USER and
 * MEAS.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName

data class FuelConsumptionDto(
    @SerializedName("USER")
    val user: FuelConsumptionDataDto?,
    @SerializedName("MEAS")
    val meas: FuelConsumptionDataDto?
)
