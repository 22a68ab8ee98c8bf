/*
 * Converts a LoyaltyProgramDto into the domain LoyaltyProgram in one pass. The provider text
 * becomes a LoyaltyProvider through LoyaltyProvider.fromString. The card number and email are
 * lifted out of the nested details object.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.mapper

import com.cyvilio.native_tanktaler_android.feature.profile.data.model.LoyaltyProgramDto
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.LoyaltyProgram
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProvider

object LoyaltyProgramDtoMapper {
    fun transform(loyaltyProgramDto: LoyaltyProgramDto): LoyaltyProgram {
        // cardNumber and email come from LoyaltyDetailsDto, where both may be null. They are
        // copied without defaults.
        return LoyaltyProgram(
            id = loyaltyProgramDto.id,
            programName = loyaltyProgramDto.programName,
            isActive = loyaltyProgramDto.isActive,
            provider = LoyaltyProvider.fromString(loyaltyProgramDto.provider),
            cardNumber = loyaltyProgramDto.details.cardNumber,
            email = loyaltyProgramDto.details.email
        )
    }
}
