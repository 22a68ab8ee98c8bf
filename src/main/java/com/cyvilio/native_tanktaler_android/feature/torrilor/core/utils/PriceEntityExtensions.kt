/*
 * Turns a PriceEntity's string amount into a BigDecimal at its own precision and formats it with
 * the device locale, either as currency or as a plain grouped number. formatPriceRoundedUp is the
 * currency shortcut that rounds up; with its default precision it keeps the entity's own scale.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils

import com.cyvilio.torrilor.api.presentation.model.PriceEntity

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

fun PriceEntity.toBigDecimal(): BigDecimal {
    require(precision >= 0) { "Invalid precision: $precision" }

    // FLOOR drops extra digits toward negative infinity: amount "12.349" at precision 2 gives
    // 12.34, and "-12.349" gives -12.35.
    return BigDecimal(amount).setScale(precision, RoundingMode.FLOOR)
}

fun formatPrice(priceEntity: PriceEntity, showCurrency: Boolean, precision: Int, roundingMode: RoundingMode): String {
    val numberFormat = if (showCurrency) {
        (NumberFormat.getCurrencyInstance(Locale.getDefault())).apply {
            currency = priceEntity.toCurrency()
        }
    } else {
        (NumberFormat.getInstance(Locale.getDefault()) as DecimalFormat).apply {
            decimalFormatSymbols = DecimalFormatSymbols()
            isGroupingUsed = true
        }
    }

    numberFormat.roundingMode = roundingMode

    // A precision of zero or below uses the entity's scale, so no rounding happens. Because
    // toBigDecimal already floored the value, the rounding mode only matters when a positive
    // precision is smaller than that scale; for example, 12.34 at precision 1 with UP prints 12.4.
    if (precision > 0) {
        numberFormat.maximumFractionDigits = precision
        numberFormat.minimumFractionDigits = precision
    } else {
        numberFormat.maximumFractionDigits = priceEntity.toBigDecimal().scale()
        numberFormat.minimumFractionDigits = priceEntity.toBigDecimal().scale()
    }

    return numberFormat.format(priceEntity.toBigDecimal())
}

fun PriceEntity.toCurrency(): Currency {
    return Currency.getInstance(currency)
        ?: throw IllegalArgumentException("Invalid ISO currency string: ${currency}")
}

fun formatPriceRoundedUp(
    priceEntity: PriceEntity,
    precision: Int = -1,
) = formatPrice(
    priceEntity = priceEntity,
    showCurrency = true,
    precision = precision,
    roundingMode = RoundingMode.UP
)
