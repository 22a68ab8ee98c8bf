/*
 * Wire strings that serve as Gson names and lookup keys for PriceCurrency, and ISO 4217 codes
 * passed to Currency.getInstance for each entry's currency.
 */
package com.cyvilio.native_tanktaler_android.core.model

const val PRICE_CURRENCY_STRING_EURO_DECI_CENT = "euroDeciCent"
const val PRICE_CURRENCY_STRING_CHF_DECI_CENT = "chfDeciCent"
const val PRICE_CURRENCY_STRING_PLN_DECI_CENT = "plnDeciCent"
const val PRICE_CURRENCY_STRING_DKK_DECI_CENT = "dkkDeciCent"
const val PRICE_CURRENCY_STRING_EURO = "eur"
const val PRICE_CURRENCY_STRING_CHF = "chf"
const val CURRENCY_ISO_CODE_EUR = "EUR"
const val CURRENCY_ISO_CODE_CHF = "CHF"
const val CURRENCY_ISO_CODE_PLN = "PLN"
const val CURRENCY_ISO_CODE_DKK = "DKK"
