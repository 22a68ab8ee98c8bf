/*
 * Builds PoiPrice values from v4 DTOs, copying the name fields and converting the nested price; a
 * missing price becomes a placeholder with a null amount and the fallback precision and currency.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PoiPriceDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiPrice
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Price
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

object PoiPriceDtoMapper {

    private const val FALLBACK_PRECISION: Int = 3

    internal val FALLBACK_CURRENCY: Currency = Currency.getInstance("EUR")

    fun transformV4(poiPriceDto: PoiPriceDto): PoiPrice {
        return PoiPrice(
            marketingName = poiPriceDto.marketingName,
            internalName = poiPriceDto.internalName,
            priceTitle = poiPriceDto.priceTitle,
            price = poiPriceDto.price?.let { priceDto ->
                val precision = priceDto.precision
                // A negative precision throws IllegalArgumentException, failing the whole PoiPrice
                // conversion instead of producing a price.
                require(precision >= 0) { "Trying to parse invalid negative price precision." }
                // FLOOR truncates downward, so an amount of 1.2345 at precision 2 becomes 1.23,
                // while a shorter amount is padded, so 1.5 at precision 3 becomes 1.500.
                Price(
                    amount = BigDecimal(priceDto.amount).setScale(precision, RoundingMode.FLOOR),
                    precision = precision,
                    currency = requireNotNull(Currency.getInstance(priceDto.currency)) {
                        "Trying to parse invalid currency ISO code ${priceDto.currency}."
                    },
                )
            } ?: Price(amount = null, precision = FALLBACK_PRECISION, currency = FALLBACK_CURRENCY),
        )
    }
}
