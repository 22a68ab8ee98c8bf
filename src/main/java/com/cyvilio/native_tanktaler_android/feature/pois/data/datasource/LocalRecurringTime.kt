/*
 * Optional start and end of a recurring period, both kept as text.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class LocalRecurringTime(
    val startTimeOfPeriod: String? = null,
    val endTimeOfPeriod: String? = null
)
