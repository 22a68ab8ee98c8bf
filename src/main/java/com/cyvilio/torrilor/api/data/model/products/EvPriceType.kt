/*
 * Pairs a price component with an optional restriction; this class carries no serialization
 * annotation itself.
 */
package com.cyvilio.torrilor.api.data.model.products

data class EvPriceType(
    val priceRestriction: EvPriceRestrictionDto?,
    val price: EvPriceComponentDto,
)
