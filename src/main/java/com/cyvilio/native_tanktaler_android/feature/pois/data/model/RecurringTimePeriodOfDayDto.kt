/*
 * Start and end of a daily period, kept as unparsed text, both optional.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import java.io.Serializable

data class RecurringTimePeriodOfDayDto(
    val startTimeOfPeriod: String? = null,
    val endTimeOfPeriod: String? = null,
) : Serializable
