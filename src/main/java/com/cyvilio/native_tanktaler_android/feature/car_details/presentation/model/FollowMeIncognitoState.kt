/*
 * Five states stored in FollowMeEntity.followMeIncognitoState.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

enum class FollowMeIncognitoState {
    DONGLE_UNPLUGGED,
    FOLLOW_ME_ACTIVE,
    INCOGNITO_ACTIVE,
    PAY_AS_YOU_DRIVE_ACTIVE,
    NEUTRAL,
}
