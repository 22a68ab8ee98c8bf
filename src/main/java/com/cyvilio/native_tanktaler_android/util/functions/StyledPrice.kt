package com.cyvilio.native_tanktaler_android.util.functions

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity

/**
 * A fuel price as formatPrice writes it with three fraction digits, the last digit raised and
 * smaller (1.799 € shows as 1.79⁹ €).
 */
fun PriceEntity.buildStyledPrice(): CharSequence {
    val text = formatPrice(fractionDigits = 3)
    val lastDigit = text.indexOfLast { it.isDigit() }
    return SpannableString(text).apply {
        if (amount != null && lastDigit >= 0) {
            setSpan(SuperscriptSpan(), lastDigit, lastDigit + 1, 0)
            setSpan(RelativeSizeSpan(0.6f), lastDigit, lastDigit + 1, 0)
        }
    }
}
