/*
 * Year-to-date distance and time totals alongside separate day and night figures, fuel, and nested
 * speed statistics.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics

data class ThingStatsYearToDateDto(
    val dayDistance: Double,
    val dayTime: Long,
    val distance: Double,
    val fuel: Double,
    val nightDistance: Double,
    val nightTime: Long,
    val time: Long,
    val speedStats: ThingStatisticsSpeedStatsDto
)
