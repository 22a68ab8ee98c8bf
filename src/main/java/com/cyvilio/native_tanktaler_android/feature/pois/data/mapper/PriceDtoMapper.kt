/*
 * Converts a v4 price DTO into a domain Price with the same rules as the nested price in
 * PoiPriceDtoMapper, but with no fallback for a missing price.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4.PriceDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Price
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

object PriceDtoMapper {
    fun transform(priceDto: PriceDto): Price {
        val precision = priceDto.precision
        // Negative precision throws IllegalArgumentException; otherwise the amount is floored to
        // that many decimals, so 1.2345 at precision 2 gives 1.23.
        require(precision >= 0) { "Trying to parse invalid negative price precision." }
        return Price(
            amount = BigDecimal(priceDto.amount).setScale(precision, RoundingMode.FLOOR),
            precision = priceDto.precision,
            currency = requireNotNull(Currency.getInstance(priceDto.currency)) {
                "Trying to parse invalid currency ISO code ${priceDto.currency}."
            },
        )
    }
}
