/*
 * Alarm view data: a GPSAlarmState, a timed flag with its hour count, and text and icon resource
 * ids for each alarm kind.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class GPSAlarmEntity(
    val alarmState: GPSAlarmState,
    val tripIsTimed: Boolean,
    @StringRes val tripAlarmTextResId: Int,
    @StringRes val towAlarmTextResId: Int,
    @DrawableRes val towAlarmIconResId: Int,
    @DrawableRes val tripAlarmIconResId: Int,
    val tripAlarmTimedHours: Long,
)
