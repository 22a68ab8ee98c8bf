/*
 * Converts between the domain Price and the presentation PriceEntity, copying amount, currency and
 * precision unchanged in both directions.
 */
package com.cyvilio.torrilor.api.presentation.mapper

import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.presentation.model.PriceEntity

object PriceEntityMapper {
    fun toPrice(priceEntity: PriceEntity) = Price(
        amount = priceEntity.amount,
        currency = priceEntity.currency,
        precision = priceEntity.precision
    )

    fun toPriceEntity(price: Price) = PriceEntity(
        amount = price.amount,
        currency = price.currency,
        precision = price.precision
    )
}

/**
 * Delegates to the object, so both call styles give the same entity.
 */
fun Price.toPriceEntity(): PriceEntity = PriceEntityMapper.toPriceEntity(this)
