/*
 * Three values held by GPSAlarmEntity.alarmState.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

enum class GPSAlarmState {
    NORMAL,
    TRIP_ALARM_UNAVAILABLE,
    TOW_ALARM_UNAVAILABLE,
}
