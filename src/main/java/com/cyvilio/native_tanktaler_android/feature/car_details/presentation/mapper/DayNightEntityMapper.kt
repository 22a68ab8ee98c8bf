/*
 * Builds the day/night driving card model from a car's year-to-date statistics. When the
 * statistics or their year-to-date part are missing, the segment is temporarily unavailable and
 * the distances stay "0" with 0 h 0 min. Otherwise distances go from meters to rounded kilometers
 * and times from seconds to hours and minutes. Both cases add the current calendar year and the
 * same info text.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DayNightEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.math.roundToLong

class DayNightEntityMapper {

    companion object {

        fun toEntity(
            statistics: ThingStatistics?
        ): DayNightEntity {

            val segment = if (statistics?.yearToDate == null) {
                CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE
            } else {
                CarCardFactory.CarCardDataSegment.NORMAL
            }
            // The year comes from the device calendar at call time, not from the statistics.
            val year = Calendar.getInstance().get(Calendar.YEAR)

            var dayDistance = "0"
            var dayHours = 0
            var dayMinutes = 0

            var nightDistance = "0"
            var nightHours = 0
            var nightMinutes = 0

            // Inside the normal segment a null distance still formats as "?" and a null time as 0
            // h 0 min.
            if (segment == CarCardFactory.CarCardDataSegment.NORMAL) {
                val yearToDate = statistics?.yearToDate

                dayDistance = formatDistance(yearToDate?.dayDistance)
                toHoursMinutes(yearToDate?.dayTime).let {
                    dayHours = it.hoursCount
                    dayMinutes = it.minutesCount
                }
                nightDistance = formatDistance(yearToDate?.nightDistance)
                toHoursMinutes(yearToDate?.nightTime).let {
                    nightHours = it.hoursCount
                    nightMinutes = it.minutesCount
                }
            }
            val infoEntity = InfoEntity(
                descriptionResId = R.string.CARINFO_info_nightday,
            )

            return DayNightEntity(
                currentYear = year,
                totalDayDistance = dayDistance,
                dayTimeHours = dayHours,
                dayTimeMinutes = dayMinutes,
                totalNightDistance = nightDistance,
                nightTimeHours = nightHours,
                nightTimeMinutes = nightMinutes,
                infoEntity = infoEntity
            )
        }

        // Drops the leftover seconds, then splits the time into whole hours and remaining minutes
        private fun toHoursMinutes(timeInSec:Long? ): HoursMinutesEntity {
            // Null, zero or negative times give 0 h 0 min. Example: 7384 s drops 4 s to 7380 s,
            // which is 123 min, leaving 3 min, and the remaining 120 min give 2 h, so the result
            // is 2 h 3 min.
            return if (timeInSec != null && timeInSec > 0) {
                val time = timeInSec - (timeInSec % TimeUnit.MINUTES.toSeconds(1))
                val minutes = TimeUnit.SECONDS.toMinutes(time)
                val minutesRemainder = minutes % TimeUnit.HOURS.toMinutes(1)
                val hours = TimeUnit.MINUTES.toHours(minutes - minutesRemainder)

                HoursMinutesEntity(
                    hoursCount = hours.toInt(),
                    minutesCount = minutesRemainder.toInt()
                )
            } else {
                HoursMinutesEntity(
                    hoursCount = 0,
                    minutesCount = 0
                )
            }
        }

        /**
         * Meters are divided by 1000 and rounded to the nearest whole kilometer, with halves
         * rounding up: 12499 m gives 12 and 12500 m gives 13.
         */
        private fun formatDistance(distanceInMeters : Long? ): String {
            return if (distanceInMeters != null) {
                StringUtils.formatKilometers((distanceInMeters / 1000.0).roundToLong())
            } else {
                "?"
            }
        }
    }

    /**
     * Holds the whole hours and leftover minutes that toHoursMinutes returns.
     */
    private data class HoursMinutesEntity(
        val hoursCount: Int,
        val minutesCount: Int,
    )

}
