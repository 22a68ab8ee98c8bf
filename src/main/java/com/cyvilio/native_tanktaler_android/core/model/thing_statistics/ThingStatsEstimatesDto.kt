/*
 * Pairs an estimated and a current set of figures under a string-named estimation period.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics

data class ThingStatsEstimatesDto(
    val estimationPeriod: String,
    val estimated: ThingStatsEstimationDto,
    val current: ThingStatsEstimationDto
)
