/*
 * Enum with exactly two constants, GOOD and BAD, and no neutral or unknown value.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

enum class InMotionStateEntity {

    GOOD,
    BAD

}
