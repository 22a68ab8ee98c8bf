package com.cyvilio.torrilor.api.data.model.products

import com.cyvilio.rydpaysdk.common.currentDayName

/** Turns a list of details into a map of price types keyed by their type value. */
fun List<EvPriceDetailsDto>?.constructTypeDataMap(): Map<String, List<EvPriceType>> {
    // A null list gives an empty map.
    if (this == null) return emptyMap()

    // A detail whose components have two types contributes an entry under each type key.
    return this
        .flatMap { price ->
            price.priceComponents.map { priceComponent ->
                EvPriceType(price.restrictions, priceComponent) to priceComponent.type
            }
        }
        .groupBy({ it.second }, { it.first })
}

/** Filter the [List] of [EvPriceDetailsDto] that only contain the [dayOfWeek] passed. */
fun List<EvPriceDetailsDto>?.filterByDayOfWeek(
    dayOfWeek: String = currentDayName().uppercase(),
) =
    this?.filter { it.containsDayOfWeek(dayOfWeek) } ?: emptyList()
