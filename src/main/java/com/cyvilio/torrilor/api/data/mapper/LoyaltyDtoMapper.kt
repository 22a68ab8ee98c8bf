/*
 * Copies provider, program name and amount from a loyalty DTO into the domain model.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.LoyaltyDto
import com.cyvilio.torrilor.api.domain.model.orders.Loyalty

object LoyaltyDtoMapper {

    fun transform(loyaltyDto: LoyaltyDto): Loyalty = Loyalty(
        provider = loyaltyDto.provider,
        programName = loyaltyDto.programName,
        amount = loyaltyDto.amount
    )
}
