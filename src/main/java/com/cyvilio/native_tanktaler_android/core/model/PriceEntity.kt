/*
 * Holds a price as a BigDecimal with its precision and currency, where a null amount marks an
 * empty price. The companion builds prices from a scaled long, from a decimal string with an ISO
 * code, or as an empty price shaped by a PriceCurrency.
 */
package com.cyvilio.native_tanktaler_android.core.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

data class PriceEntity(val amount: BigDecimal?, val precision: Int, val currency: Currency) {
    val isEmpty get() = this.amount == null

    companion object {
        @JvmStatic
        fun parse(amount: Long?, precision: Int, currency: Currency): PriceEntity {
            // A null amount gives an empty price; 1599 at precision 3 gives 1.599.
            val priceValue: BigDecimal? = amount?.let {
                BigDecimal.valueOf(amount, precision)
            }
            return PriceEntity(priceValue, precision, currency)
        }

        @JvmStatic
        fun parseV4Format(decimalAmount: String, precision: Int, currencyISOCode: String): PriceEntity {
            require(precision >= 0) { "Trying to parse invalid negative price precision." }
            // Extra digits are cut toward negative infinity: "1.5999" at precision 3 gives 1.599,
            // and "-1.5999" gives -1.600.
            val priceValue = BigDecimal(decimalAmount).setScale(precision, RoundingMode.FLOOR)
            val currencyEntity = requireNotNull(Currency.getInstance(currencyISOCode)) { "Trying to parse invalid currency ISO code ${currencyISOCode}." }
            return PriceEntity(priceValue, precision, currencyEntity)
        }

        @JvmStatic
        fun buildEmptyPriceFromPriceCurrency(priceCurrency: PriceCurrency): PriceEntity {
            return PriceEntity(null, priceCurrency.fractionDigits, priceCurrency.currency)
        }
    }
}
