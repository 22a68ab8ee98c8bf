/*
 * Turns fee period models into display text. formatDurationPeriod picks a range, open-ended or
 * up-to label from the optional min and max bounds, each formatted by formatHoursAndMinutes.
 * formatTimePeriod handles a fixed length in seconds or a start–end clock range. Both are
 * composable because they read string resources.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.formatTime
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.formatDuration
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.FeeEntity

import java.time.Duration

@Suppress("CyclomaticComplexMethod")
@Composable
fun formatDurationPeriod(durationPeriod: FeeEntity.DurationPeriod): String? {
    val min = durationPeriod.min?.let { formatHoursAndMinutes(it) }
    val max = durationPeriod.max?.let { formatHoursAndMinutes(it) }
    // With bounds of 1h and 2h30m, the range resource gets "1h" and "2h30m". A min of 2h alone
    // gives "2h+".
    return if (min != null && max != null) {
        stringResource(id = R.string.ev_selection_fee_duration_period_range, min, max)
    } else if (min != null) {
        "$min+"
    } else if (max != null) {
        stringResource(id = R.string.ev_selection_fee_duration_period_up_to, max)
    } else {
        null
    }
}

/**
 * Hours are the total whole hours and are always shown, and minutes are added only when nonzero.
 * So 90 minutes gives "1h30m", 2 hours gives "2h", and 45 minutes gives "0h45m".
 */
fun formatHoursAndMinutes(duration: Duration): String {
    val hours = "${duration.toHours()}h"
    val minutes = duration.toMinutesPart().takeIf { it > 0 }?.toString()?.let { "${it}m" } ?: ""
    return hours + minutes
}

@Composable
fun formatTimePeriod(timePeriod: FeeEntity.TimePeriod): String {
    return when (timePeriod) {
        is FeeEntity.TimePeriod.Discrete -> {
            // A discrete period passes its length in seconds to formatDuration. A range joins the
            // two formatted clock times with " - ".
            formatDuration(timePeriod.amountInSeconds)
        }
        is FeeEntity.TimePeriod.Range -> {
            "${timePeriod.startTime.formatTime()} - ${timePeriod.endTime.formatTime()}"
        }
    }
}
