/*
 * Holds a required start date plus year-to-date and estimate sections, either possibly null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing_statistics

import java.util.Date

data class ThingStatisticsDto(
    val startDate: Date,
    val yearToDate: ThingStatsYearToDateDto?,
    val estimates: ThingStatsEstimatesDto?
)
