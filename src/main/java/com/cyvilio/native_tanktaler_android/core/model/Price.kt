package com.cyvilio.native_tanktaler_android.core.model

import android.text.Spannable
import android.text.SpannableStringBuilder

import com.cyvilio.native_tanktaler_android.util.Spans.AntiRelativeSizeSpan
import com.cyvilio.native_tanktaler_android.util.Spans.LetterSpacingSpan
import com.cyvilio.ryd.utils.RydLog

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * Monetary [Price] value stored as digits of its [PriceCurrency].
 *
 * If [amountDigits] is `null`, it means that the price information is missing, i.e. unknown. This is
 * different from 0, which should be used for an actual free price.
 *
 * @property[amountDigits] The amount of the [Price] as untouched digit-number, may be `null` if the
 *  price is undetermined.
 * @property[priceCurrency] The [PriceCurrency] of the [Price]
 *
 * @see [PriceCurrency]
 */
data class Price(
        val amountDigits: Long?,
        val priceCurrency: PriceCurrency
) {
    /**
     * Creates a [Price] for a decimal [amount] and a [PriceCurrency].
     *
     * Conversion to digit-format is done by scaling [amount] to the fraction digits of
     * [priceCurrency] and then converting the unscaled result to a [Long] value, or `null` if
     * [amount] is unknown, i.e. `null`.
     *
     * Rounding is done by flooring values, see [BIG_DECIMAL_SET_SCALE_ROUNDING].
     *
     * @param[amount] The amount of the price in decimal format, may be `null` if the price is
     *  unknown
     * @param[priceCurrency] The [PriceCurrency] of [amount]
     */
    constructor(amount: BigDecimal?, priceCurrency: PriceCurrency) : this(
            amount?.setScale(
                    priceCurrency.fractionDigits,
                    BIG_DECIMAL_SET_SCALE_ROUNDING
            )?.unscaledValue()?.toLong(), priceCurrency
    )

    /**
     * Creates a [Price] instance without a value using the specified [priceCurrency].
     */
    constructor(priceCurrency: PriceCurrency) : this(null as Long?, priceCurrency)

    /**
     * Add this [Price] with [price], taking conversion between [PriceCurrency]s into account.
     */
    fun add(price: Price?): Price {
        // A null argument, an argument in another ISO currency and an argument without an amount
        // all end up with no amount here, so each of them leaves this price unchanged.
        val convertedPrice = price?.convertToPriceCurrency(priceCurrency)
        if (convertedPrice?.amountDigits == null) {
            return this.copy()
        }

        // An unknown amount on this side counts as zero once the other side is known, so unknown +
        // 2.00 gives 2.00 and not unknown.
        amountDigits?.let { amountDigits ->
            return Price(amountDigits + convertedPrice.amountDigits, this.priceCurrency)
        } ?: return Price(convertedPrice.amountDigits, this.priceCurrency)
    }


    /**
     * Converts this [Price] to another [PriceCurrency].
     *
     * If the two [PriceCurrency]s share the same currencyISOCode, this [Price]'s amount will be
     * converted to the desired [priceCurrency]. If a conversion is not possible, i.e. for
     * currencyISOCode conversion, then this price's amount is discarded and the resulting [Price]
     * will have no amount.
     *
     * Note: If this [Price] has no amount, then the resulting [Price] will have no amount either.
     */
    fun convertToPriceCurrency(priceCurrency: PriceCurrency): Price {
        // Same ISO code only changes the scale. With 2 and 3 fraction digits, 150 becomes 1.50 and
        // then 1500, while 1509 becomes 1.509, is floored to 1.50 and ends as 150.
        return if (this.priceCurrency.equalsCurrencyISOCode(priceCurrency)) {
            Price(getAmount()?.setScale(
                    priceCurrency.fractionDigits,
                    BIG_DECIMAL_SET_SCALE_ROUNDING
            )?.unscaledValue()?.toLong(), priceCurrency)
        } else {
            // Cannot convert amount
            RydLog.logWarning(
                    this,
                    "Cannot convert non zero price from " +
                            "${this.priceCurrency.currencyISOCode} to a price in " +
                            "${priceCurrency.currencyISOCode}. Falling back to null."
            )
            // A known amount, including 0, becomes unknown when the ISO codes differ.
            Price(null as Long?, priceCurrency)
        }
    }

    /**
     * Returns the decimal value of the [Price] as [BigDecimal] in currency, ie 1.50 for Euro
     * with 2 fraction digits
     *
     * If no amount is stored in this [Price], `null` is returned.
     *
     * @return The decimal value of [amountDigits] or `null` if [amountDigits] is `null`
     */
    fun getAmount(): BigDecimal? = amountDigits?.let { digits ->
        priceCurrency.calculateAmount(digits)
    }

    /**
     * Returns the amount of the [Price] in deci-cent digit-format as used by the server, or 0 if
     * the amount is unknown.
     */
    fun getServerAmountDigits(): Long = amountDigits?.let {
        return when (priceCurrency) {
            PriceCurrency.Euro -> {
                // Falls back to 0 when the conversion yields no amount, the same result as an
                // unknown amount.
                convertToPriceCurrency(PriceCurrency.EuroDeciCent).amountDigits ?: 0
            }

            PriceCurrency.Chf -> {
                convertToPriceCurrency(PriceCurrency.ChfDeciCent).amountDigits ?: 0
            }

            // Converting to its own currency keeps the scale, so the digits come back unchanged.
            PriceCurrency.EuroDeciCent -> {
                convertToPriceCurrency(PriceCurrency.EuroDeciCent).amountDigits ?: 0
            }

            PriceCurrency.ChfDeciCent, PriceCurrency.DkkDeciCent, PriceCurrency.PlnDeciCent -> {
                // Already in the server's digit format, so the stored digits are returned as they
                // are.
                it
            }
        }
    } ?: 0

    /**
     * Returns the currency information as string as used by the server.
     */
    fun getServerCurrencyString(): String = when (priceCurrency) {
        // Always reports a deci-cent currency, matching the digits from getServerAmountDigits.
        PriceCurrency.EuroDeciCent -> priceCurrency.priceCurrencyString

        PriceCurrency.Euro -> PriceCurrency.EuroDeciCent.priceCurrencyString

        PriceCurrency.ChfDeciCent, PriceCurrency.DkkDeciCent, PriceCurrency.PlnDeciCent -> priceCurrency.priceCurrencyString

        PriceCurrency.Chf -> PriceCurrency.ChfDeciCent.priceCurrencyString
    }

    /**
     * Returns a [Price] in the same [PriceCurrency] whose amount is this amount with the decimal
     * point moved 1 digit to the right, i.e. multiplied by 10. If this [Price] has no amount, the
     * result has no amount either.
     */
    fun shiftLeft(): Price = amountDigits?.let {
        // With 2 fraction digits, 150 (1.50) becomes 15.00 and so 1500. longValue() keeps only the
        // low 64 bits of the unscaled value.
        return Price(
                BigDecimal.valueOf(
                        it,
                        priceCurrency.fractionDigits
                ).movePointRight(
                        1
                ).setScale(
                        priceCurrency.fractionDigits,
                        BIG_DECIMAL_SET_SCALE_ROUNDING
                ).unscaledValue().toLong(),
                priceCurrency
        )
    } ?: Price(null as Long?, priceCurrency)

    /**
     * Returns a [Price] in the same [PriceCurrency] whose amount is this amount with the decimal
     * point moved 1 digit to the left, i.e. divided by 10. If this [Price] has no amount, the
     * result has no amount either.
     *
     * This may result in the loss of precision, results are always rounded down (floor), see
     * [BIG_DECIMAL_SET_SCALE_ROUNDING].
     */
    fun shiftRight(): Price = amountDigits?.let {
        // Floor rounds toward negative infinity. With 2 fraction digits, 155 (1.55) becomes 0.155
        // and then 15, while -155 becomes -0.155 and then -16.
        return Price(
                BigDecimal.valueOf(
                        it,
                        priceCurrency.fractionDigits
                ).movePointLeft(
                        1
                ).setScale(
                        priceCurrency.fractionDigits,
                        BIG_DECIMAL_SET_SCALE_ROUNDING
                ).unscaledValue().toLong(),
                priceCurrency
        )
    } ?: Price(null as Long?, priceCurrency)

    /**
     * Formats the decimal value of this [Price] as [String].
     *
     * Currency conversion is not part of this convenience mechanism.
     *
     * By default:
     *
     *  - The [PriceCurrency]'s fraction digits are used to display the decimal part
     *  - The default locale will be used to generate the string representation
     *  - The string representation will include the currency symbol
     *  - A generated placeholder is returned if this [Price] has no value
     *
     * Values are always rounded down (floor).
     *
     * @param[withCurrencySymbol] Pass `true` to include the currencyISOCode's symbol in the
     *  resulting format
     * @param[noValuePlaceholder] The `String` to use as placeholder if this [Price] represents no
     *  value, defaults to `null`, in which case a placeholder of dashes is generated
     * @param[overrideFractionDigits] If set to a value > 0, then this number of digits for the
     *  decimals will be used instead of the default. Otherwise (default -1) the default number of
     *  fractionDigits will be used (see [PriceCurrency]).
     */
    @JvmOverloads
    fun formatToString(
            withCurrencySymbol: Boolean = true,
            overrideFractionDigits: Int = -1,
            noValuePlaceholder: String? = null
    ) = getAmount()?.let { amount ->
        val formatter = if (withCurrencySymbol) {
            // Locale symbols and layout are combined with the currency of this price, not the
            // locale's currency.
            NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
                this.currency = priceCurrency.currency
            }
        } else {
            (DecimalFormat.getInstance(Locale.getDefault()) as DecimalFormat).apply {
                this.decimalFormatSymbols = DecimalFormatSymbols()
                isGroupingUsed = true
            }
        }

        // Matches the floor used for storage, so 1.999 with 2 digits shows as 1.99 and is never
        // rounded up.
        formatter.roundingMode = RoundingMode.FLOOR

        // Zero or negative values fall back to the currency's fraction digits. Setting minimum
        // equal to maximum keeps trailing zeros, so 1.5 shows as 1.50.
        if (overrideFractionDigits > 0) {
            formatter.maximumFractionDigits = overrideFractionDigits
            formatter.minimumFractionDigits = overrideFractionDigits
        } else {
            formatter.maximumFractionDigits = priceCurrency.fractionDigits
            formatter.minimumFractionDigits = priceCurrency.fractionDigits
        }
        formatter.format(amount)
    } ?: noValuePlaceholder ?: generatePlaceholderPriceText(overrideFractionDigits)

    /**
     * Formats this [Price] with 3 fraction digits and renders the last digit (the deci-cent)
     * smaller and with extra letter spacing.
     */
    fun formatToSpannableDeciCent(): Spannable {
        // No placeholder is passed, so an unknown amount produces the generated dashes and the
        // loop below can mark their last dash.
        val priceString = formatToString(overrideFractionDigits = 3)

        val result = SpannableStringBuilder()
        result.append(priceString)

        var deciCentDigitIndex = -1

        // Scans from the end so a trailing currency symbol or space is skipped and the last digit
        // is found. Matching '-' covers the placeholder dashes.
        for (i in priceString.length - 1 downTo 0) {
            if (priceString[i].isDigit() || priceString[i] == '-') {
                deciCentDigitIndex = i
                break
            }
        }

        // Index 0 is excluded, so a result whose only digit or dash is the first character gets no
        // styling.
        if (deciCentDigitIndex > 0) {
            result.setSpan(
                    AntiRelativeSizeSpan(),
                    deciCentDigitIndex,
                    deciCentDigitIndex + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            result.setSpan(
                    LetterSpacingSpan(),
                    deciCentDigitIndex,
                    deciCentDigitIndex + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return result
    }

    /**
     * Generates a String representation of a [Price] for this [PriceCurrency] using
     * [overrideFractionDigits] to include the fraction digits in the placeholder String.
     *
     * @param[overrideFractionDigits] The number of decimal digits to include in the placeholder
     *  text
     */
    private fun generatePlaceholderPriceText(overrideFractionDigits: Int): String {
        // With 3 digits this gives "-", the locale separator, then "---". Zero or negative digits
        // give a single "-" whatever the currency's fraction digits are.
        var output = if (overrideFractionDigits > 0) {
            MISSING_PRICE_DIGIT_SYMBOL + defaultDecimalSymbol.toString()
        } else {
            "$MISSING_PRICE_DIGIT_SYMBOL"
        }

        for (i in 0 until overrideFractionDigits) {
            output += MISSING_PRICE_DIGIT_SYMBOL
        }

        return output
    }

    companion object {
        /** Symbol used when formatting for a Price with unknown amount */
        const val MISSING_PRICE_DIGIT_SYMBOL = '-'

        /** The rounding mode applied when setting the scale of [BigDecimal]s */
        @JvmField
        val BIG_DECIMAL_SET_SCALE_ROUNDING: RoundingMode = RoundingMode.FLOOR

        /**
         * Creates a [Price] from the [String] representation of a [PriceCurrency] as returned by
         * [PriceCurrency.priceCurrencyString].
         *
         * Returns `null` if the specified [currencyString] is not parseable. For a list of valid
         * currency strings see [PriceCurrency.fromPriceCurrencyString].
         *
         * If the specified [currencyString] is blank, then `null` is returned.
         *
         * @param amountDigits The amount of the price as digit-number
         * @param currencyString The string representation of a [PriceCurrency]
         */
        @JvmStatic
        fun parse(amountDigits: Long, currencyString: String?): Price? {
            // Null or blank strings return null without logging. Only unknown non-blank strings
            // are logged.
            if (currencyString == null || currencyString.isBlank()) {
                return null
            }

            return PriceCurrency.fromPriceCurrencyString(currencyString)?.let {
                // amountDigits is stored unscaled and read in the fraction digits of the parsed
                // currency.
                Price(amountDigits, it)
            } ?: run {
                RydLog.logError("Could not parse currency string: $currencyString")
                null
            }
        }

        /**
         * Retrieves the default decimal symbol for the current locale.
         *
         * @return The default decimal symbol for the current locale
         */
        private val defaultDecimalSymbol: Char
            get() {
                // Read on every access, so the placeholder follows the current default locale.
                val symbols = DecimalFormatSymbols.getInstance()

                return symbols.decimalSeparator
            }
    }
}
