package com.cyvilio.native_tanktaler_android.main.presentation.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Legacy [MetricAffectingSpan] implementation which sets a [Typeface] on the text paint.
 */
internal class LegacyTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    /**
     * Setting the typeface here too makes measured widths match the drawn glyphs.
     */
    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }

}
