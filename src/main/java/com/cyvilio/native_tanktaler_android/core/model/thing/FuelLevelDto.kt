/*
 * Uses the same USER and MEAS split as consumption, but each side holds a level reading.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName

data class FuelLevelDto(
    @SerializedName("USER")
    val user: FuelLevelDataDto?,
    @SerializedName("MEAS")
    val meas: FuelLevelDataDto?
)
