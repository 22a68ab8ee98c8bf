/*
 * Turns a price entity into display text: formatPrice builds the locale-formatted string, and the
 * other functions reuse it with three decimals or a unit suffix. Both styled variants locate the
 * last digit or dash and emphasize from there; the Compose version shrinks and raises everything
 * from that character onward, while the spannable version marks only that one character with two
 * custom spans.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.em
import com.cyvilio.native_tanktaler_android.core.common.util.spans.AntiRelativeSizeSpan
import com.cyvilio.native_tanktaler_android.core.common.util.spans.LetterSpacingSpan
import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * Fractions are cut toward negative infinity rather than rounded, so 1.5999 with three decimals
 * shows as 1.599.
 */
private val mode = RoundingMode.FLOOR

fun PriceEntity.toAnnotatedString(): AnnotatedString {
  val priceString = formatPrice(decimals = 3)
  return buildAnnotatedString {
    val lastIndexOfNumber = priceString.indexOfLast { it.isDigit() || it == '-' }
    // An index of 0 or -1 (no digit or dash) leaves the text unstyled; for "$1.599" the plain part
    // is "$1.59" and "9" is superscripted.
    if (lastIndexOfNumber > 0) {
      append(priceString.substring(0, lastIndexOfNumber))
      val styleIndex = pushStyle(SpanStyle(baselineShift = BaselineShift.Superscript, fontSize = 0.5f.em))
      try {
        append(priceString.substring(lastIndexOfNumber))
      } finally {
        pop(styleIndex)
      }
    } else {
      append(priceString)
    }
  }
}

fun PriceEntity.toSpannableString(): SpannableStringBuilder {
  val priceString = formatPrice(decimals = 3)
  return SpannableStringBuilder().apply {
    append(priceString)
    val lastIndexOfNumber = priceString.indexOfLast { it.isDigit() || it == '-' }
    if (lastIndexOfNumber > 0) {
      setSpan(
        AntiRelativeSizeSpan(),
        lastIndexOfNumber,
        lastIndexOfNumber + 1,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      setSpan(
        LetterSpacingSpan(),
        lastIndexOfNumber,
        lastIndexOfNumber + 1,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
  }
}

fun PriceEntity.formatPrice(withCurrency: Boolean = true, decimals: Int = -1): String {
  // A missing amount becomes a dash placeholder that ignores withCurrency, e.g. "-.---" for three
  // decimals with a dot separator.
  var formatted = if (amount == null) {
    buildString {
      append('-')
      if (decimals > 0) {
        append(DecimalFormatSymbols.getInstance().decimalSeparator)
        repeat(decimals) { append('-') }
      }
    }
  } else {
    val format = if (withCurrency) NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
      currency = this@formatPrice.currency
    } else (NumberFormat.getInstance(Locale.getDefault()) as DecimalFormat).apply {
      decimalFormatSymbols = DecimalFormatSymbols()
      isGroupingUsed = true
    }
    format.apply {
      roundingMode = mode
      if (decimals > 0) {
        maximumFractionDigits = decimals
        minimumFractionDigits = decimals
      } else {
        // Without an explicit count, the amount's own scale decides, so 1.50 keeps both fraction
        // digits.
        maximumFractionDigits = amount.scale()
        minimumFractionDigits = amount.scale()
      }
    }
    val currencySymbol = format.currency?.symbol
    var result = format.format(amount)
    if (currencySymbol != null) {
      // Symbols containing letters and no digits, such as CHF, are stripped from wherever the
      // locale placed them and put in front with one space; symbols like $ or € stay where the
      // locale put them.
      if (currencySymbol.any { it.isLetter() } && currencySymbol.none { it.isDigit() }) {
        result = currencySymbol + " " + result.replace(currencySymbol, "")
      }
    }
    result
  }
  return formatted
}

fun PriceEntity.formatPricePerUnit(
    unitString: String?,
    decimals: Int,
): String {
  val priceString = formatPrice(withCurrency = true, decimals = decimals)
  return if (unitString != null) "$priceString/$unitString" else priceString
}
