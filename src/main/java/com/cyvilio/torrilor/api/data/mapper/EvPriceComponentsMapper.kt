package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.products.EvPriceDetailsDto
import com.cyvilio.torrilor.api.data.model.products.EvPriceType
import com.cyvilio.torrilor.api.data.model.products.constructTypeDataMap
import com.cyvilio.torrilor.api.data.model.products.filterByDayOfWeek
import com.cyvilio.torrilor.api.domain.model.EvPlugPrice
import com.cyvilio.torrilor.api.domain.model.PlugPriceDescription
import com.cyvilio.torrilor.api.domain.model.PriceDurationEntity

/**
 * Filters prices data, getting all price components of today.
 * The goal is to map all Dto entities data into one domain object, [PlugPriceDescription].
 *
 * Each price component is grouped by its type.
 * */
fun List<EvPriceDetailsDto>?.getPlugPricesDescriptionsOfToday(
    currency: String
): PlugPriceDescription {
    // A null list skips filtering and leads to an empty map, so every price list below comes out
    // empty.
    val todayPricesOnly = this?.filterByDayOfWeek()
    // Groups today's components by price type. Types other than the four keys read below are
    // dropped.
    val elements = todayPricesOnly?.constructTypeDataMap() ?: emptyMap()
    val kwhPrices = elements["ENERGY"].mapToEvPriceEntity()
    val timePrices = elements["TIME"].mapToEvPriceEntity()
    // Components of type FLAT end up in oneTimeSessionFee.
    val flatFeePrices = elements["FLAT"].mapToEvPriceEntity()
    val parkingPrices = elements["PARKING_TIME"].mapToEvPriceEntity()
    return PlugPriceDescription(
        currency,
        charging = kwhPrices,
        parking = parkingPrices,
        timeTariff = timePrices,
        oneTimeSessionFee = flatFeePrices
    )
}

/**
 * Turns one price type's components into domain prices and returns an empty list when the type is
 * absent.
 */
private fun List<EvPriceType>?.mapToEvPriceEntity(): List<EvPlugPrice> {
    if (this == null) return emptyList()
    return map {
        // Components without a restriction get null duration, start and end.
        val durationEntity = it.priceRestriction?.run {
            PriceDurationEntity(startInMin = minDuration, endInMin = maxDuration)
        }
        with(it.priceRestriction) {
            EvPlugPrice(
                startTime = this?.startTime,
                endTime = this?.endTime,
                price = it.price.price,
                unit = it.price.unit,
                priceDurationEntity = durationEntity
            )
        }
    }
}
