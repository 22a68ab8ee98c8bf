/*
 * Serializable pairing of an optional daily time window with an optional list of days.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import java.io.Serializable

class PoiOpeningHourDto(
    val recurringTimePeriodOfDay: RecurringTimePeriodOfDayDto? = null,
    val recurringDayWeekMonthPeriod: List<DayDto>? = null,
) : Serializable
