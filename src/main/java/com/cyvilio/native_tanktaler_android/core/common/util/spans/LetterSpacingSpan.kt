/*
 * Sets a fixed letter spacing of 0.4 em on the paint, for both measuring and drawing, so the
 * spanned text's laid-out width matches what is drawn.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class LetterSpacingSpan : MetricAffectingSpan() {

    private val letterSpacing = 0.4f

    override fun updateDrawState(paint: TextPaint) {
        paint.letterSpacing = letterSpacing
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.letterSpacing = letterSpacing
    }
}
