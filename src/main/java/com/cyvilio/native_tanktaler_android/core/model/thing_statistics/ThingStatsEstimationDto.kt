/*
 * Distance, fuel and time figures, each nullable, so any of them may be absent.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics

data class ThingStatsEstimationDto(
    val distance: Double?,
    val fuel: Double?,
    val time: Long?
)
