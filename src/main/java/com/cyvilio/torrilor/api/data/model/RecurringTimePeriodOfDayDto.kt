/*
 * Carries a period's start and end times as unparsed strings.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RecurringTimePeriodOfDayDto(
    val startTimeOfPeriod: String,
    val endTimeOfPeriod: String,
)
