/*
 * Both fields may be null, and LoyaltyProgramDtoMapper copies them unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class LoyaltyDetailsDto(
    val cardNumber: String?,
    val email: String?
)
