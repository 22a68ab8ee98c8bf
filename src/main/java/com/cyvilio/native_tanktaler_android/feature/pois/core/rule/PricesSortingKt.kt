/*
 * Reorders each gas station's price list so that every known price type appears exactly once. The
 * non-primary types are ordered by ascending amount with missing amounts last, and the primary
 * type is placed at the end. sortPoiCollectionPoiPrices picks the primary type, rebuilds each
 * station and calls sortByPriceWithPrimaryPriceType for the prices. That function drops unknown
 * and repeated types, then uses completePrices to add placeholders with a null amount for any type
 * still absent.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.core.rule

import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiPrice
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Price
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.priceSort.PoiPriceSort
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

/**
 * This placeholder has no amount, three fraction digits and euro currency, and is used when there
 * is no existing price to copy these from.
 */
private val defaultPrice = Price(null, 3, Currency.getInstance("EUR"))
/**
 * Holds every price type except UNKNOWN, which are the types a completed list must contain.
 */
private val priceTypes = PoiPriceType.values().filter { it != PoiPriceType.UNKNOWN }.toHashSet()

private fun completePrices(prices: List<PoiPrice>?): List<PoiPrice> {
    return when (prices) {
        // A missing price list becomes one placeholder per known type.
        null -> priceTypes.map { PoiPrice(it, defaultPrice) }
        else -> {
            fun completeWithMissing(prices: List<PoiPrice>, missing: Set<PoiPriceType>): List<PoiPrice> {
                val containsPricesForMissings = missing.isEmpty()

                return if (containsPricesForMissings) {
                    prices
                }
                else {
                    // Placeholders take their currency and fraction digits from the first existing
                    // price so they match the station's other prices, and an empty list falls back
                    // to the file-level default.
                    val defaultPrice = prices.firstOrNull()
                        ?.price
                        ?: defaultPrice
                    val missingPrices = missing.map {
                        val price = Price(null, defaultPrice.fractionDigits, defaultPrice.currency)
                        PoiPrice(it, price)
                    }

                    // Placeholders are put first here, but the later sort reorders them anyway.
                    missingPrices + prices
                }
            }

            // Starts from the known types and removes each type present in the list, leaving only
            // the types that are missing.
            val missingPriceTypes = priceTypes
                .toMutableSet()
                .apply {
                    prices.forEach { poiPrice ->
                        this.remove(poiPrice.priceType)
                    }
                }
            completeWithMissing(prices, missingPriceTypes)
        }
    }
}

fun sortPoiCollectionPoiPrices(collection: PoiCollection, priceSort: PoiPriceSort): PoiCollection {
    val primaryPriceType = priceSort.primaryPriceType
    // Without price sorting enabled or a chosen primary type, E5 is used as the primary type.
    val priceSortingFunction = when {
        priceSort.options.sortByPrice && primaryPriceType != null -> {
            { prices: List<PoiPrice>? -> sortByPriceWithPrimaryPriceType(prices, primaryPriceType) }
        }
        else -> {
            { prices: List<PoiPrice>? -> sortByPriceWithPrimaryPriceType(prices, PoiPriceType.E5) }
        }
    }

    // Only the prices change, and a null station list stays null in the result.
    return collection.gasStations
        ?.map { gasStation ->
            Poi.GasStation(
                id = gasStation.id,
                name = gasStation.name,
                brand = gasStation.brand,
                address = gasStation.address,
                features = gasStation.features,
                prices = priceSortingFunction(gasStation.prices),
                openingHours = gasStation.openingHours,
                services = gasStation.services,
                payments = gasStation.payments,
            )
        }
        .let { PoiCollection(it) }
}

private fun sortByPriceWithPrimaryPriceType(prices: List<PoiPrice>?, primaryPoiPriceType: PoiPriceType): List<PoiPrice> {
    // Filtering to known types and keeping the first entry per type means completePrices gets no
    // duplicates and returns each known type once.
    val completedPricesWithoutDuplicates = prices
        ?.filter { priceTypes.contains(it.priceType) }
        ?.distinctBy { it.priceType }
        .let { completePrices(it) }


    val firstPrice = completedPricesWithoutDuplicates.firstOrNull()
        ?.price
    val defaultCurrency = firstPrice?.currency ?: PriceCurrency.EuroDeciCent.currency
    val defaultFractionDigits = firstPrice?.fractionDigits ?: PriceCurrency.EuroDeciCent.fractionDigits

    // The fallback is only built when the primary type is not among the completed types, such as
    // UNKNOWN.
    val primaryPrice = completedPricesWithoutDuplicates.find { it.priceType == primaryPoiPriceType }
        ?: PoiPrice(primaryPoiPriceType, Price(null, defaultFractionDigits, defaultCurrency))


    val sorted = completedPricesWithoutDuplicates
        .filterNot { it.priceType == primaryPoiPriceType }
        .sortedBy {
            // Null amounts sort as Double.MAX_VALUE, after every real price, so E10 at 1.799 and
            // Diesel with no amount, with E5 as primary, end up as E10, Diesel, E5.
            it.price.amount ?: BigDecimal(Double.MAX_VALUE.toString()).setScale(it.price.fractionDigits, RoundingMode.FLOOR)
        }
        .plus(listOf(primaryPrice))

    return sorted
}
