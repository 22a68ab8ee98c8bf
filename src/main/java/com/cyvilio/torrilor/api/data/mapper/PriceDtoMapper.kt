/*
 * Copies amount, precision and currency field by field between the API price and the domain Price,
 * in both directions. There is no parsing or rounding, so mapping one way and back gives the same
 * field values.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.PriceDto
import com.cyvilio.torrilor.api.domain.model.Price

object PriceDtoMapper {

    fun transform(priceDto: PriceDto): Price {
        return Price(
                amount = priceDto.amount,
                precision = priceDto.precision,
                currency = priceDto.currency
        )
    }

    fun transform(price: Price): PriceDto {
        return PriceDto(
                amount = price.amount,
                precision = price.precision,
                currency = price.currency
        )
    }
}
