/*
 * Pairs a FollowMeIncognitoState with the FollowMeData it applies to; both fields are immutable.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

import com.cyvilio.native_tanktaler_android.core.model.FollowMeData

data class FollowMeEntity(
    val followMeIncognitoState: FollowMeIncognitoState,
    val followMeData: FollowMeData,
)
