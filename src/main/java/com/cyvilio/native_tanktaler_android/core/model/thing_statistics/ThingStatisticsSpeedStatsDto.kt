/*
 * Two string-keyed maps of Long totals, one for time and one for distance.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics

import java.util.HashMap

data class ThingStatisticsSpeedStatsDto(
    val timeAbove: HashMap<String, Long>,
    val distanceAbove: HashMap<String, Long>,
)
