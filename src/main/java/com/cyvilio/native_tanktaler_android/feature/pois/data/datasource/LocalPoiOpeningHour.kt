/*
 * Pairs an optional recurring time of day with an optional list of DayDto days; either may be
 * null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.DayDto

data class LocalPoiOpeningHour(
    val recurringTimePeriodOfDay: LocalRecurringTime? = null,
    val recurringDayWeekMonthPeriod: List<DayDto>? = null,
)
