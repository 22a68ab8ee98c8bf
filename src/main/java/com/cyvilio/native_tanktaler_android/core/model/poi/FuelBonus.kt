/*
 * Gson-mapped bonus split under the JSON keys DONGLE and APP_ONLY; a missing key leaves that side
 * null.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FuelBonus(
        @SerializedName("DONGLE")
        val dongle: FuelBonusContainer? = null,
        @SerializedName("APP_ONLY")
        var appOnly: FuelBonusContainer? = null
) : Serializable
