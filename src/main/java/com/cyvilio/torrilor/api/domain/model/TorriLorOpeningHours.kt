/*
 * Today's opening period, which may be null, and other days' periods keyed by a string.
 */
package com.cyvilio.torrilor.api.domain.model

data class TorriLorOpeningHours(
    val todayTimePeriod: TorriLorOpeningPeriod?,
    val restOfTheWeekPeriods: Map<String, TorriLorOpeningPeriod>
)
