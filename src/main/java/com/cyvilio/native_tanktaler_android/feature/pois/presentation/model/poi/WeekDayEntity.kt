/*
 * Represents opening days either as one single day or as a start-to-end range.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

sealed class WeekDayEntity {
  data class WeekDay(val weekday: DayEntity) : WeekDayEntity()
  data class WeekInterval(val startDay: DayEntity, val endDay: DayEntity) : WeekDayEntity()
}
