/*
 * Decides whether a gas station passes the open-now filter. When the options allow opening-hour
 * filtering and the query asks for open stations only, the current day and minute of day are taken
 * from lazy values. Each opening-hour entry for that day has its times parsed into the shared
 * calendar and turned into a start and an end minute. A station passes if any entry contains the
 * current minute, and every station passes when the filter is off.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import com.cyvilio.native_tanktaler_android.core.model.poi.Day
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils

internal class FilteredGasStationsPredicate(
    private val query: PoiFilterQuery,
    private val currentDayLazy: Lazy<Day?>,
    private val currentHourPlusMinutesLazy: Lazy<Long>
) : (Poi.GasStation) -> Boolean {

    override fun invoke(station: Poi.GasStation): Boolean {

        // ======================================================================= //
        // Opening hours.
        // ======================================================================= //
        // Ignore this step if there was no day for the current date or by option settings.
        if (query.options.canFilterByOpeningHours && query.openNowOnly) {
            // Both lazy values are read before the loop below overwrites the shared calendar's
            // time. If no day is known, every station is kept.
            val day = currentDayLazy.value ?: return true
            val minutesOfDay = currentHourPlusMinutesLazy.value
            // A station without opening hours cannot be shown as open, so it is dropped.
            val openingHours = station.openingHours ?: return false

            val isCurrentlyOpen = openingHours
                .asSequence()
                .filter { openingHour -> openingHour.recurringDayWeekMonthPeriod?.contains(day) == true }
                .any {
                    // Skip opening hours without a complete time period.
                    val timeStartString = it.recurringTimePeriodOfDay?.startTimeOfPeriod ?: return@any false
                    val timeEndString = it.recurringTimePeriodOfDay?.endTimeOfPeriod ?: return@any false

                    // Equal start and end strings count as open all day and skip parsing.
                    if (timeStartString == timeEndString) {
                        return@any true
                    }

                    val timeStartMillis = CalendarUtils.parseTime(timeStartString)?.time ?: return@any false
                    val timeEndMillis = CalendarUtils.parseTime(timeEndString)?.time ?: return@any false

                    // The same shared calendar is reused to turn each parsed time into minutes of
                    // day.
                    PoiFilterQuery.calendarInstance.timeInMillis = timeStartMillis
                    val intervalStart = query.minutesOfDay(PoiFilterQuery.calendarInstance)

                    PoiFilterQuery.calendarInstance.timeInMillis = timeEndMillis
                    val intervalEnd = query.minutesOfDay(PoiFilterQuery.calendarInstance)

                    // The check is inclusive at both ends. At 14:30 (870), an 08:00–20:00 entry
                    // gives 480..1200 and matches. An entry whose end is earlier than its start
                    // matches no minute.
                    intervalStart <= minutesOfDay && intervalEnd >= minutesOfDay
                }

            if (!isCurrentlyOpen) {
                return false
            }
        }

        return true
    }
}
