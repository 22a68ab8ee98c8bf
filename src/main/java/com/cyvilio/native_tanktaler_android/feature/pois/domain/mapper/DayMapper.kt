/*
 * Maps each domain Day to the DayEntity constant of the same name, one to one, for the
 * presentation layer.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Day
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DayEntity

object DayMapper {
    fun toDayEntity(day: Day): DayEntity {
        // The when has no else branch, so adding a Day constant breaks compilation here until it
        // is mapped.
        return when (day) {
            Day.MONDAY -> DayEntity.MONDAY
            Day.TUESDAY -> DayEntity.TUESDAY
            Day.WEDNESDAY -> DayEntity.WEDNESDAY
            Day.THURSDAY -> DayEntity.THURSDAY
            Day.FRIDAY -> DayEntity.FRIDAY
            Day.SATURDAY -> DayEntity.SATURDAY
            Day.SUNDAY -> DayEntity.SUNDAY
        }
    }
}
