/*
 * Start and end of a daily period, held as nullable strings.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import java.io.Serializable

data class RecurringTimePeriodOfDay(
        val startTimeOfPeriod: String? = null,
        val endTimeOfPeriod: String? = null
) : Serializable
