/*
 * Holds an odometer distance with its source, timestamp and sync flags, and every field may be
 * null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class OdometerDataDto(
    val syncRequired: Boolean?,
    val initialSyncDone: Boolean?,
    val timestamp: String?,
    val distanceM: Long?,
    val source: String?
)
