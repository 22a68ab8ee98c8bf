/*
 * Immutable bundle of what a driving-score view shows: state, trip id, score and penalty texts,
 * emoticon and string resource ids, and an InfoEntity. The primary constructor takes every field.
 * The secondary one fills in the title resource and logo URL itself and gives defaults to several
 * others, so callers pass mainly the measured values.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cyvilio.native_tanktaler_android.R

data class DrivingScoreEntity(
    val scoreState: DrivingScoreStateEntity,
    val tripId: String,
    @StringRes val titleResId: Int,
    val logoUrl: String,
    val realScore: String,
    val idealScore: String,
    val percentageEarned: Float,
    val hardAccelerationTimes: String,
    val hardAccelerationPenalty: String,
    val hardBrakingTimes: String,
    val hardBrakingPenalty: String,
    val lastDriveDate: String,
    val pointsEarned: Int,
    @DrawableRes val hardAccelerationEmoticonResId: Int,
    val tripDurationMinutesString: String,
    val tripDurationMinutes: Int,
    @StringRes val labelBadOrMissingTripResId: Int,
    @DrawableRes val hardBrakingEmoticonResId: Int,
    val infoEntity: InfoEntity,
    val totalPoints: String,
) {
    /**
     * Fixes titleResId to R.string.CARINFO_info_title_driving_score and logoUrl to an empty
     * string. It also defaults tripId and lastDriveDate to empty strings, percentageEarned to 0F
     * and pointsEarned to 0. Its parameter list lacks titleResId and logoUrl, so a call that
     * passes those two picks the primary constructor. Leaving out tripId, percentageEarned,
     * lastDriveDate or pointsEarned works only here, because the primary constructor has no
     * defaults.
     */
    constructor(
        scoreState: DrivingScoreStateEntity,
        tripId: String = "",
        realScore: String,
        idealScore: String,
        percentageEarned: Float = 0F,
        hardAccelerationTimes: String,
        hardAccelerationPenalty: String,
        hardBrakingTimes: String,
        hardBrakingPenalty: String,
        lastDriveDate: String = "",
        pointsEarned: Int = 0,
        @DrawableRes hardAccelerationEmoticonResId: Int,
        tripDurationMinutesString: String,
        tripDurationMinutes: Int,
        @StringRes labelBadOrMissingTripResId: Int,
        @DrawableRes hardBrakingEmoticonResId: Int,
        infoEntity: InfoEntity,
        totalPoints: String,
    ) : this(
        scoreState,
        tripId,
        R.string.CARINFO_info_title_driving_score,
        "",
        realScore,
        idealScore,
        percentageEarned,
        hardAccelerationTimes,
        hardAccelerationPenalty,
        hardBrakingTimes,
        hardBrakingPenalty,
        lastDriveDate,
        pointsEarned,
        hardAccelerationEmoticonResId,
        tripDurationMinutesString,
        tripDurationMinutes,
        labelBadOrMissingTripResId,
        hardBrakingEmoticonResId,
        infoEntity,
        totalPoints,
    )
}
