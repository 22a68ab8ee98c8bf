/*
 * Narrows a gas station collection to the stations that pass three filters in turn: a fast-lane
 * requirement, an open-now check against the given time, and a brand match. A station that fails
 * any step is dropped, and the rest keep their original order. All time arithmetic uses one lazily
 * created Calendar shared by the whole file. Each step overwrites that Calendar before reading it,
 * so the current minute and weekday must be read before opening times are parsed into it.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.core.rule

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter.PoiFilter
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Day
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * A single Calendar is reused for every conversion in this file, and its fields only mean
 * something right after a timeInMillis assignment.
 */
private val tempCalendar by lazy {
    Calendar.getInstance()
}

fun filterPois(
    currentTime: Long,
    poisToFilter: PoiCollection,
    filter: PoiFilter,
): PoiCollection {

    // A null station list skips all filters and produces a collection whose station list is null.
    val filteredGasStations = poisToFilter.gasStations
        ?.asSequence()
        ?.filter { gasStation ->
            if (filter.options.fastLaneEnabled && filter.torriLorOnly) {
                gasStation.features?.contains(PoiFeature.FAST_LANE) == true
            }
            else {
                true
            }
        }
        ?.filter { gasStation ->
            tempCalendar.timeInMillis = currentTime
            val currentMinutesOfDay = tempCalendar.minutesOfDay()
            val currentDay = tempCalendar.getDayEnum()

            return@filter when {
                // If the option or the flag is off, or the weekday is not recognised, every
                // station passes this step.
                filter.options.openingHoursEnabled && filter.openNowOnly && currentDay != null -> {
                    val openingHours = gasStation.openingHours
                    when {
                        // Stations with no opening-hour data are kept rather than excluded.
                        openingHours.isNullOrEmpty() -> {
                            true
                        }
                        else -> {
                            // Only entries listing today are checked, so a station that has
                            // entries but none for today is dropped.
                            openingHours
                                .filter { it.days?.contains(currentDay) == true }
                                .any { dayOH ->
                                    val open = dayOH.open
                                    val close = dayOH.close
                                    when {
                                        open == null || close == null -> {
                                            return@any false
                                        }
                                        // Identical opening and closing times count as open
                                        open == close -> {
                                            return@any true
                                        }
                                        else -> {
                                            // Only the hour and minute of these parsed values are
                                            // used, and they are read back through the shared
                                            // calendar.
                                            val openTimeInMillis = CalendarUtils.parseDate(open)
                                                ?.time

                                            val closeTimeInMillis = CalendarUtils.parseDate(close)
                                                ?.time

                                            if (openTimeInMillis == null || closeTimeInMillis == null) {
                                                return@any false
                                            }

                                            tempCalendar.timeInMillis = openTimeInMillis
                                            val openTime = tempCalendar.minutesOfDay()

                                            tempCalendar.timeInMillis = closeTimeInMillis
                                            val closeTime = tempCalendar.minutesOfDay()
                                                .let { closeTime ->
                                                    // Closing time lies after midnight
                                                    if (closeTime < openTime) {
                                                        val adjustedCloseTime = closeTime + TimeUnit.HOURS.toMinutes(24)
                                                        adjustedCloseTime
                                                    }
                                                    else {
                                                        closeTime
                                                    }
                                                }

                                            // Both ends are inclusive, so a station that closes at
                                            // 18:00 still counts as open at exactly 18:00.
                                            if (
                                                currentMinutesOfDay in openTime..closeTime
                                            ) {
                                                return@any true
                                            }
                                            else {
                                                return@any false
                                            }
                                        }
                                    }
                                }
                        }
                    }
                }
                else -> {
                    true
                }
            }
        }
        ?.filter { gasStation ->
            when (filter.selectedBrands.isEmpty()) {
                true -> {
                    true
                }
                false -> {
                    // A station is kept when its brand contains the pattern of any selected brand,
                    // matched case-sensitively, and a null brand or only null patterns drop it.
                    gasStation.brand
                        ?.let { brand ->
                            filter.selectedBrands
                                .any { brandInFilter ->
                                    brandInFilter.pattern?.let { brand.contains(it) } == true
                                }
                        }
                        ?: false
                }
            }
        }
        ?.toList()

        return PoiCollection(filteredGasStations)
}

/**
 * Returns minutes since midnight, so 14:35 gives 14 * 60 + 35 = 875.
 */
private fun Calendar.minutesOfDay(): Long =
    TimeUnit.HOURS.toMinutes(this[Calendar.HOUR_OF_DAY].toLong()) + this[Calendar.MINUTE]

/**
 * Maps the calendar weekday to Day and returns null for any value outside the seven weekday
 * constants.
 */
private fun Calendar.getDayEnum() =
    when (this.get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> Day.MONDAY
        Calendar.TUESDAY -> Day.TUESDAY
        Calendar.WEDNESDAY -> Day.WEDNESDAY
        Calendar.THURSDAY -> Day.THURSDAY
        Calendar.FRIDAY -> Day.FRIDAY
        Calendar.SATURDAY -> Day.SATURDAY
        Calendar.SUNDAY -> Day.SUNDAY
        else -> null
    }
