/*
 * Pairs a daily time window with the list of days it repeats on.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import java.io.Serializable

class PoiOpeningHour(
        var recurringTimePeriodOfDay: RecurringTimePeriodOfDay? = null,
        var recurringDayWeekMonthPeriod: List<Day>? = null
) : Serializable
