/*
 * Converts an applied-discount response DTO into the domain model, passing both price totals
 * through PriceDtoMapper and each discount entry through DiscountDtoMapper.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.vouchers.AppliedDiscountDto
import com.cyvilio.torrilor.api.domain.model.vouchers.AppliedDiscount

object AppliedDiscountDtoMapper {

    internal fun transform(dto: AppliedDiscountDto): AppliedDiscount {
        val total = PriceDtoMapper.transform(dto.totalDiscounts)
        val totalAfterDiscount = PriceDtoMapper.transform(dto.totalAfterDiscounts)
        // The discount list keeps its order, and an empty list maps to an empty list.
        val discounts = dto.discounts.map { DiscountDtoMapper.transform(it) }

        return AppliedDiscount(
            totalDiscounts = total,
            totalAfterDiscounts = totalAfterDiscount,
            discounts = discounts
        )
    }
}
