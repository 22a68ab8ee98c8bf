/*
 * Day and night distance texts plus hour and minute splits; the four time fields are mutable vars.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class DayNightEntity(
    val totalDayDistance: String,
    val totalNightDistance: String,
    val currentYear: Int,
    var nightTimeHours: Int,
    var nightTimeMinutes: Int,
    var dayTimeHours: Int,
    var dayTimeMinutes: Int,
    val infoEntity: InfoEntity,
)
