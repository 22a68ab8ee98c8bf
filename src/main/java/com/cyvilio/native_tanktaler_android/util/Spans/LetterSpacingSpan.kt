/*
 * Sets a fixed letter spacing of 0.4 em for both drawing and measuring, so the text is laid out at
 * the same width it is drawn.
 */
package com.cyvilio.native_tanktaler_android.util.Spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class LetterSpacingSpan : MetricAffectingSpan() {
    private val letterSpacing: Float = 0.4f

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing

    }
}
