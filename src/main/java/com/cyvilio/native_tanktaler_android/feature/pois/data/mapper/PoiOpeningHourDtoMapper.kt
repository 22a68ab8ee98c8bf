/*
 * Converts opening-hour DTOs into domain PoiOpeningHour values, passing start and end times
 * through unchanged and translating day enums while discarding days it cannot name.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.DayDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiOpeningHourDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Day
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiOpeningHour

object PoiOpeningHourDtoMapper {

    /**
     * UNKNOWN and null both become null so that the mapNotNull in transform removes them; the
     * seven named days map by name.
     */
    private fun transformDayDto(day: DayDto?): Day? {
        return when (day) {
            DayDto.SUNDAY -> Day.SUNDAY
            DayDto.MONDAY -> Day.MONDAY
            DayDto.TUESDAY -> Day.TUESDAY
            DayDto.WEDNESDAY -> Day.WEDNESDAY
            DayDto.THURSDAY -> Day.THURSDAY
            DayDto.FRIDAY -> Day.FRIDAY
            DayDto.SATURDAY -> Day.SATURDAY
            DayDto.UNKNOWN, null -> null
        }
    }

    /**
     * A missing time period leaves both times null, and a missing day list leaves days null rather
     * than empty; a list of [MONDAY, UNKNOWN, null] becomes [MONDAY].
     */
    fun transform(poiOpeningHourDto: PoiOpeningHourDto): PoiOpeningHour {
        val poiOpeningHourDtoTimePeriodOfDay = poiOpeningHourDto.recurringTimePeriodOfDay
        return PoiOpeningHour(
            startTime = poiOpeningHourDtoTimePeriodOfDay?.startTimeOfPeriod,
            endTime = poiOpeningHourDtoTimePeriodOfDay?.endTimeOfPeriod,
            days = poiOpeningHourDto.recurringDayWeekMonthPeriod?.mapNotNull { day ->
                transformDayDto(day)
            },
        )
    }
}
