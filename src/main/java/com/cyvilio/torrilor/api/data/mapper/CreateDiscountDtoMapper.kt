/*
 * Converts a domain discount-creation request into its DTO. The total goes through PriceDtoMapper,
 * each product goes through DiscountProductDtoMapper, and the poi and payment method ids are
 * copied as they are.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.vouchers.requests.CreateDiscountDto
import com.cyvilio.torrilor.api.domain.model.vouchers.CreateDiscount

object CreateDiscountDtoMapper {

    internal fun transform(createDiscount: CreateDiscount): CreateDiscountDto {
        val total = PriceDtoMapper.transform(createDiscount.total)
        val products = createDiscount.products.map { DiscountProductDtoMapper.transform(it) }

        return CreateDiscountDto(
            poiId = createDiscount.poiId,
            paymentMethodId = createDiscount.paymentMethodId,
            total = total,
            products = products
        )
    }
}
