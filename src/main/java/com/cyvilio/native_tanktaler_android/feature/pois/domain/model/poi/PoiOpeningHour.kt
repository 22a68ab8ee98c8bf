/*
 * One opening-hours entry: string start and end times over Day values, all nullable.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

data class PoiOpeningHour(
    val startTime: String?,
    val endTime: String?,
    val days: List<Day>?,
)
