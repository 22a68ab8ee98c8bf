/*
 * Maps serialized currency strings to an ISO code and a number of decimal digits, which turn an
 * integer count of the smallest unit into a BigDecimal amount. The deci-cent entries use three
 * digits, while Euro and Chf take the platform's default fraction digits for their code. Gson
 * reads the enum by the same strings through SerializedName. The companion lookups find an entry
 * by string or by code plus digits, and return null when none matches.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Currency

const val PRICE_CURRENCY_STRING_EURO_DECI_CENT = "euroDeciCent"
const val PRICE_CURRENCY_STRING_CHF_DECI_CENT = "chfDeciCent"
const val PRICE_CURRENCY_STRING_DKK_DECI_CENT = "dkkDeciCent"
const val PRICE_CURRENCY_STRING_PLN_DECI_CENT = "plnDeciCent"
const val PRICE_CURRENCY_STRING_EURO = "eur"
const val PRICE_CURRENCY_STRING_CHF = "chf"

const val CURRENCY_ISO_CODE_EUR = "EUR"
const val CURRENCY_ISO_CODE_CHF = "CHF"
const val CURRENCY_ISO_CODE_DKK = "DKK"
const val CURRENCY_ISO_CODE_PLN = "PLN"

enum class PriceCurrency(
    val priceCurrencyString: String,
    val fractionDigits: Int,
    val currencyISOCode: String
) {
    @SerializedName(PRICE_CURRENCY_STRING_EURO_DECI_CENT)
    EuroDeciCent(PRICE_CURRENCY_STRING_EURO_DECI_CENT, 3, CURRENCY_ISO_CODE_EUR),
    @SerializedName(PRICE_CURRENCY_STRING_CHF_DECI_CENT)
    ChfDeciCent(PRICE_CURRENCY_STRING_CHF_DECI_CENT, 3, CURRENCY_ISO_CODE_CHF),
    @SerializedName(PRICE_CURRENCY_STRING_DKK_DECI_CENT)
    DkkDeciCent(PRICE_CURRENCY_STRING_DKK_DECI_CENT, 3, CURRENCY_ISO_CODE_DKK),
    @SerializedName(PRICE_CURRENCY_STRING_PLN_DECI_CENT)
    PlnDeciCent(PRICE_CURRENCY_STRING_PLN_DECI_CENT, 3, CURRENCY_ISO_CODE_PLN),
    @SerializedName(PRICE_CURRENCY_STRING_EURO)
    Euro(PRICE_CURRENCY_STRING_EURO, Currency.getInstance(CURRENCY_ISO_CODE_EUR).defaultFractionDigits, CURRENCY_ISO_CODE_EUR),
    @SerializedName(PRICE_CURRENCY_STRING_CHF)
    Chf(PRICE_CURRENCY_STRING_CHF, Currency.getInstance(CURRENCY_ISO_CODE_CHF).defaultFractionDigits, CURRENCY_ISO_CODE_CHF);

    /**
     * Treats digits as an unscaled value, so 1799 gives 1.799 for EuroDeciCent and 17.99 for Euro.
     */
    fun calculateAmount(digits: Long): BigDecimal {
        return BigDecimal.valueOf(digits, fractionDigits)
    }

    fun getCurrency(): Currency {
        return Currency.getInstance(currencyISOCode)
    }

    /**
     * EuroDeciCent and Euro count as equal here, because only the ISO code is compared and
     * fraction digits are ignored.
     */
    fun equalsCurrencyISOCode(priceCurrency: PriceCurrency): Boolean {
        return currencyISOCode == priceCurrency.currencyISOCode
    }

    companion object {
        @JvmStatic
        fun fromPriceCurrencyString(priceCurrencyString: String): PriceCurrency? {
            for (priceCurrency in values()) {
                if (priceCurrency.priceCurrencyString == priceCurrencyString) {
                    return priceCurrency
                }
            }
            return null
        }

        @JvmStatic
        fun fromISOCodeAndFractionDigits(currencyCode: String, fractionDigits: Int): PriceCurrency? {
            for (priceCurrency in values()) {
                if (priceCurrency.currencyISOCode == currencyCode && priceCurrency.fractionDigits == fractionDigits) {
                    return priceCurrency
                }
            }
            return null
        }
    }
}
