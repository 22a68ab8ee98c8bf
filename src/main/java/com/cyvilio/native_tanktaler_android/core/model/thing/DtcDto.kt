package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName

/**
 * A diagnostic trouble code as the backend sends it in the list of a thing's open DTCs.
 */
data class DtcDto(
    @SerializedName("_id")
    val id: String?,
    val code: String?,
    val description: String?,
    val systemText: String?,
    val subSystemText: String?,
    val startDate: String?,
    val state: String?,
)
