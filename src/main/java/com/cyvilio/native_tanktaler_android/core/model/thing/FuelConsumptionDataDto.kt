/*
 * Carries a distance in metres and fuel in litres, where only the start and end times are
 * non-null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class FuelConsumptionDataDto(
    val distanceM: Double?,
    val consumedL: Double?,
    val lastDistanceM: Double?,
    val lastConsumedL: Double?,
    val startTime: String,
    val endTime: String
)
