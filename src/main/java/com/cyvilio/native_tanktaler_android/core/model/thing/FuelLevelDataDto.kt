/*
 * Holds one fuel level reading as percent and as l, with its source and timestamp.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class FuelLevelDataDto(
    val timestamp: String?,
    val percent: Double?,
    val l: Double?,
    val source: String?
)
