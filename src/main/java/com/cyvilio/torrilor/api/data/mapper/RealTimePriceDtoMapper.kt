/*
 * Builds a domain RealTimePrice from a price DTO by wrapping the DTO's amount, currency and
 * precision in a domain Price.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.RealTimePriceDto
import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.product.RealTimePrice

object RealTimePriceDtoMapper {

    /**
     * internalName is supplied by the caller rather than read from the DTO.
     */
    fun transform(price: RealTimePriceDto, internalName: String): RealTimePrice {
        return RealTimePrice(
            internalName = internalName,
            price = Price(
                amount = price.amount,
                currency = price.currency,
                precision = price.precision
            )
        )
    }
}
