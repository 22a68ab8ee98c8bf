package com.cyvilio.native_tanktaler_android.core.model.thing

/**
 * One open diagnostic trouble code of a car as `GET /things/{id}/dtcs` sends it.
 */
data class DtcDto(
    val _id: String? = null,
    val code: String? = null,
    val description: String? = null,
    val systemText: String? = null,
    val subSystemText: String? = null,
    val startDate: String? = null,
)
