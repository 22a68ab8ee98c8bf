/*
 * Lists the five health states a battery level entry can carry.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

enum class BatteryHealthStateEntity {
    GOOD,
    WEAK,
    CRITICAL,
    BROKEN,
    UNKNOWN;
}
