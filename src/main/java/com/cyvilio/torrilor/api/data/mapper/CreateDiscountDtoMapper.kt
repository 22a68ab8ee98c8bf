package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.vouchers.requests.CreateDiscountDto
import com.cyvilio.torrilor.api.domain.model.vouchers.CreateDiscount

/**
 * Maps the domain discount request to its DTO, converting the total and every product price.
 */
object CreateDiscountDtoMapper {

    internal fun transform(dto: CreateDiscount): CreateDiscountDto {
        val total = PriceDtoMapper.transform(dto.total)
        val products = dto.products.map { DiscountProductDtoMapper.transform(it) }

        return CreateDiscountDto(
            poiId = dto.poiId,
            paymentMethodId = dto.paymentMethodId,
            total = total,
            products = products
        )
    }
}
