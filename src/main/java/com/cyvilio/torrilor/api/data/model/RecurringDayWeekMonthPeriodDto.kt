/*
 * Pairs a daily time window with the list of period strings it recurs on.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RecurringDayWeekMonthPeriodDto(
    val recurringTimePeriodOfDay: RecurringTimePeriodOfDayDto,
    val recurringDayWeekMonthPeriod: List<String>,
)
