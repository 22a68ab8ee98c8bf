/*
 * Holds one car record as received, with its odometer in metres.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.thing

data class RydCarDto(
    val thingId: String,
    val nickName: String,
    val carOdometerM: Long,
    val ymme: RydCarYmmeDto,
    val isArchived: Boolean
)
