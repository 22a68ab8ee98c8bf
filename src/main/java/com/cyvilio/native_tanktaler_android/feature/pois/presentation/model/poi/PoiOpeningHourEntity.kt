/*
 * Holds one opening-hours entry whose times and days may be null; days can be reassigned.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

data class PoiOpeningHourEntity(
    val startTime: String?,
    val endTime: String?,
    var days: List<DayEntity>?
)
