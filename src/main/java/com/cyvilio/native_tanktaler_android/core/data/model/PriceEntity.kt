/*
 * Holds a price as an optional BigDecimal amount with its scale and currency; a null amount marks
 * an empty price. The factories build a price from an unscaled long, from a decimal string cut to
 * a target precision, or as an empty price from a PriceCurrency.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

data class PriceEntity(
    val amount: BigDecimal?,
    /**
     * Number of decimal places of [amount]; may differ from the currency's default fraction digits.
     */
    val precision: Int,
    val currency: Currency
) : Serializable {
    companion object {
        @JvmStatic
        fun parse(amount: Long?, precision: Int, currency: Currency): PriceEntity {
            val decimalAmount = amount?.let {

                // Precision is used as the scale, so 1799 with precision 3 gives 1.799.
                BigDecimal.valueOf(it, precision)
            }

            return PriceEntity(
                amount = decimalAmount,
                precision = precision,
                currency = currency
            )
        }

        @JvmStatic
        fun parseV4Format(decimalAmount: String, precision: Int, currencyISOCode: String): PriceEntity {
            // Rejects a negative precision before any parsing, so setScale only ever receives a
            // non-negative scale.
            if (precision < 0) {
                throw IllegalArgumentException("Trying to parse invalid negative price precision.")
            }

            // FLOOR rounds extra digits toward negative infinity, so "1.7999" at precision 3
            // becomes 1.799 and "-1.7991" becomes -1.800. A malformed string makes the BigDecimal
            // constructor throw NumberFormatException.
            val bigDecimalAmount = BigDecimal(decimalAmount).setScale(precision, RoundingMode.FLOOR)

            val currency = Currency.getInstance(currencyISOCode)
                ?: throw IllegalArgumentException("Trying to parse invalid currency ISO code $currencyISOCode.")

            return PriceEntity(
                amount = bigDecimalAmount,
                precision = precision,
                currency = currency
            )
        }

        @JvmStatic
        fun buildEmptyPriceFromPriceCurrency(priceCurrency: PriceCurrency): PriceEntity {
            return PriceEntity(
                amount = null,
                precision = priceCurrency.fractionDigits,
                currency = priceCurrency.getCurrency()
            )
        }
    }

    fun isEmpty(): Boolean {
        return amount == null
    }
}
