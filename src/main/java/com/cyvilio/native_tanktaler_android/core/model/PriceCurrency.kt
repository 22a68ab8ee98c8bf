/*
 * Maps each supported price currency to its wire string, ISO code and number of decimal places,
 * and turns whole-unit counts into decimal amounts. The deci-cent entries keep three decimals, so
 * their counts are tenths of a cent, while Euro and Chf take the ISO default of two. Gson reads
 * and writes the enum through the wire strings, and the companion finds entries by wire string or
 * by ISO code plus decimals.
 */
package com.cyvilio.native_tanktaler_android.core.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Currency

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

    val currency: Currency
        get() = Currency.getInstance(currencyISOCode)

    /**
     * Reads digits as an unscaled value: 1599 gives 1.599 for EuroDeciCent and 15.99 for Euro.
     */
    fun calculateAmount(digits: Long): BigDecimal {
        return BigDecimal.valueOf(digits, fractionDigits)
    }

    /**
     * Only the ISO code is compared, so EuroDeciCent and Euro count as equal.
     */
    fun equalsCurrencyISOCode(priceCurrency: PriceCurrency): Boolean {
        return this.currencyISOCode == priceCurrency.currencyISOCode
    }

    companion object {
        @JvmStatic
        fun fromPriceCurrencyString(priceCurrencyString: String): PriceCurrency? {
            // Needs an exact, case-sensitive match and returns null when no entry has the string.
            for (priceCurrency in PriceCurrency.values()) {
                if (priceCurrency.priceCurrencyString == priceCurrencyString) {
                    return priceCurrency
                }
            }
            return null
        }

        @JvmStatic
        fun fromISOCodeAndFractionDigits(
            currencyCode: String,
            fractionDigits: Int
        ): PriceCurrency? {
            // Code and decimals must both match: (EUR, 3) gives EuroDeciCent, (EUR, 2) gives Euro
            // and (PLN, 2) gives null.
            for (priceCurrency in PriceCurrency.values()) {
                if (priceCurrency.currencyISOCode == currencyCode) {

                    if (priceCurrency.fractionDigits == fractionDigits) {
                        return priceCurrency
                    }
                }
            }
            return null
        }
    }
}
