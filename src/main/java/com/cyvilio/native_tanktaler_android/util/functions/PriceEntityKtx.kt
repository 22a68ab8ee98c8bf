package com.cyvilio.native_tanktaler_android.util.functions

import android.text.Spannable
import android.text.SpannableStringBuilder
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity
import com.cyvilio.native_tanktaler_android.util.Spans.AntiRelativeSizeSpan
import com.cyvilio.native_tanktaler_android.util.Spans.LetterSpacingSpan
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * FLOOR rounds toward negative infinity: 1.239 at two digits gives 1.23, and -1.231 gives -1.24.
 */
internal val roundingMode = RoundingMode.FLOOR

/**
 * Adds two prices of the **same currency**. Returns null if currencies don't match.
 *
 * - If one amount is null, the other is returned.
 * - The resulting price has the precision and currency of the **left-hand side** ([price])
 *   because if we add a price with one fractional digit to a price with two fractional digits (precision of two),
 *   then the second operant has to be rounded using FLOOR mode down to 1 fractional digit.
 * - Example:
 *   - `0.15 €` + `0.29 €` -> `0.44 €`
 *   - `null` + `0.89 €` -> `0.89`
 *   - `null` + `null` -> `null`
 */
fun addPrices(price: PriceEntity, other: PriceEntity?): PriceEntity? =
    when {
        other?.amount == null -> price.copy()
        // Only currency codes are compared, so equal codes count as the same currency.
        price.currency.currencyCode != other.currency.currencyCode -> null
        else -> {
            // Example: price 1.5 with precision 1 plus 0.29 gives rhsAmount 0.2 and a sum of 1.7.
            val rhsAmount = other.amount.setScale(price.precision, RoundingMode.FLOOR)
            // The resulting price has the precision and currency of the left-hand side (== price).
            // -> "other" must be sanitized if it differs from that of the left hand side! -> rhsAmount
            if (price.amount == null) {
                PriceEntity(rhsAmount, price.precision, price.currency)
            } else {
                PriceEntity(price.amount.add(rhsAmount), price.precision, other.currency)
            }
        }
    }


/**
 * Updates the precision (= number of fractional digits) in the price. An amount of `null` stays
 * `null`. In any case, the precision of the returned price will match this function's
 * [decimalDigits] argument.
 *
 * @param decimalDigits The precision to apply to the price. This is the number of
 * fractional digits of the returned price; the amount is rounded with FLOOR mode.
 * [decimalDigits] must be >= 0.
 */
fun PriceEntity.withPrecision(decimalDigits: Int): PriceEntity {

    // A negative precision throws IllegalArgumentException.
    require(decimalDigits >= 0) { "Invalid precision ($decimalDigits). It must be a non-negative integer." }

    return copy(
        amount = amount?.setScale(decimalDigits, roundingMode),
        precision = decimalDigits
    )
}

val PriceEntity.stylizedPrice :SpannableStringBuilder
    get() {
        val formattedPrice = formatPrice()
        return SpannableStringBuilder().apply {
            append(formattedPrice)
            // Find the last digit or dash of the formatted price.
            var i: Int = formattedPrice.lastIndex
            var lastDigitIndex = -1
            while (i >= 0) {
                val c = formattedPrice[i]
                // Scanning from the end skips a trailing currency symbol, so in "1.239 €" the
                // final '9' is found.
                if (Character.isDigit(c) || c == '-') {
                    lastDigitIndex = i
                    break
                }
                i--
            }
            // No span is set when nothing matched (lastDigitIndex stays -1) or when the match is the
            // first character.
            if (lastDigitIndex > 0) {
                setSpan(AntiRelativeSizeSpan(), lastDigitIndex, lastDigitIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(LetterSpacingSpan(), lastDigitIndex, lastDigitIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

/**
 * Formats the amount and currency to a string using the device's locale. For example:
 *  - amount: 1.99
 *  - currency: USD
 *  - fractionDigits: 2
 *  - locale: en-US
 *    -> "$1.99"
 *
 * @param currencyTextOverride The text displayed in place of the price if [amount] is `null`.
 * Example: "-"
 */
fun PriceEntity.formatPrice(
    showCurrency: Boolean = true,
    fractionDigits: Int = 3,
    currencyTextOverride: String? = null
): String {

    if (amount == null) {
        // The placeholder uses the locale's decimal separator, so three fraction digits give
        // "-.---" or "-,---".
        return currencyTextOverride ?: if (fractionDigits > 0) {
            StringBuilder().apply {
                append("-")
                append(DecimalFormatSymbols.getInstance().decimalSeparator.toString())
                for (i in 0 until fractionDigits)
                    append("-")
            }.toString()
        } else {
            "-"
        }
    }
        // The plain-number branch casts to DecimalFormat and uses default-locale symbols with
        // grouping on.
        val format = (if (showCurrency) NumberFormat.getCurrencyInstance(Locale.getDefault()).also {
            it.currency = this.currency
        } else NumberFormat.getInstance(Locale.getDefault()).also {
            (it as DecimalFormat).decimalFormatSymbols = DecimalFormatSymbols()
            it.isGroupingUsed = true
        }).apply {
            // Display also rounds down: 1.999 with two fraction digits shows as 1.99.
            roundingMode = RoundingMode.FLOOR
            if (fractionDigits > 0) {
                maximumFractionDigits = fractionDigits
                minimumFractionDigits = fractionDigits
            } else {
                // A fractionDigits of zero or less keeps the amount's own scale, so 2.50 shows two
                // digits.
                maximumFractionDigits = amount.scale()
                minimumFractionDigits = amount.scale()
            }
        }

        return format.format(amount)
    }
