/*
 * Maps a domain discount product to its DTO, copying id and quantity as they are.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.vouchers.DiscountProductDto
import com.cyvilio.torrilor.api.domain.model.vouchers.DiscountProduct

object DiscountProductDtoMapper {

    fun transform(discountProduct: DiscountProduct): DiscountProductDto {
        // A null unit price stays null; any other value is converted through PriceDtoMapper.
        return DiscountProductDto(
            id = discountProduct.id,
            unitPrice = discountProduct.unitPrice?.let { PriceDtoMapper.transform(it) },
            quantity = discountProduct.quantity
        )
    }
}
