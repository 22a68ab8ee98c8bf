/*
 * provider stays a raw string until LoyaltyProgramDtoMapper converts it with
 * LoyaltyProvider.fromString.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class LoyaltyProgramDto(
    val id: String,
    val programName: String,
    val isActive: Boolean,
    val provider: String,
    val details: LoyaltyDetailsDto
)
