package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.Serializable

@Serializable
data class EvPriceDetailsDto(
    val priceComponents: List<EvPriceComponentDto>,
    val restrictions: EvPriceRestrictionDto? = null
) {
    // Without restrictions or a day list, the price applies to every day.
    fun containsDayOfWeek(dayOfWeek: String): Boolean =
        restrictions?.dayOffWeek?.any {
            it.contains(dayOfWeek)
        } ?: true
}
