/*
 * One day's distance, time and fuel figures, with its date kept as a plain string.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics

data class ThingStatisticsWeeklyStatsDayDto(
    val distance: Double,
    val time: Long,
    val fuel: Double,
    val date: String
)
