/*
 * Immutable pairing of a FollowMeIncognitoState with an endTime Long; data-class equality compares
 * both fields.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class IncognitoEntity(

    val followMeIncognitoState: FollowMeIncognitoState,

    val endTime: Long

)
