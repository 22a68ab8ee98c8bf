/*
 * Unlike the other models here, all three fields are non-nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class OpenDtcsDto(
    val countOfOpenDtcs: Long,
    val sampleTime: String,
    val last: String
)
