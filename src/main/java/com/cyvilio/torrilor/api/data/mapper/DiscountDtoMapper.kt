package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.vouchers.DiscountDto
import com.cyvilio.torrilor.api.domain.model.vouchers.Discount

/**
 * The DTO's label becomes the domain label; name and price are mapped as they are.
 */
object DiscountDtoMapper {

    internal fun transform(dto: DiscountDto): Discount {
        val appliedDiscount = PriceDtoMapper.transform(dto.appliedDiscount)
        return Discount(
            name = dto.name,
            label = dto.label,
            appliedDiscount = appliedDiscount
        )
    }
}
