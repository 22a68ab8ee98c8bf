/*
 * Enum of three score states, held by DrivingScoreEntity as scoreState.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

enum class DrivingScoreStateEntity {
    GOOD,
    CORRUPTED,
    MISSING,
}
