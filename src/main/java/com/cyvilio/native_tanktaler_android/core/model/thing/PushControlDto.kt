/*
 * One push-control entry, listed inside NotificationsDto; every field is nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class PushControlDto(
    val type: String?,
    val enabled: Boolean?,
    val startTime: Long?,
    val endTime: Long?
)
