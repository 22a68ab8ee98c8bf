package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.vouchers.DiscountProductDto
import com.cyvilio.torrilor.api.domain.model.vouchers.DiscountProduct

object DiscountProductDtoMapper {

    /**
     * A missing unit price stays null instead of being turned into a zero price.
     */
    fun transform(dto: DiscountProduct): DiscountProductDto {
        return DiscountProductDto(
            id = dto.id,
            unitPrice = dto.unitPrice?.let { PriceDtoMapper.transform(it) },
            quantity = dto.quantity
        )
    }
}
