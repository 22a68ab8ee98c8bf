package com.cyvilio.native_tanktaler_android.core.model

import com.cyvilio.native_tanktaler_android.core.model.thing.DtcDto

/**
 * An open diagnostic trouble code as the car screens show it: code, description, system texts and
 * the ISO date it started.
 */
class Dtc(dto: DtcDto) {
    @JvmField val _id: String? = dto._id
    @JvmField val code: String? = dto.code
    @JvmField val description: String? = dto.description
    @JvmField val systemText: String? = dto.systemText
    @JvmField val subSystemText: String? = dto.subSystemText
    @JvmField val startDate: String? = dto.startDate
}
