package com.cyvilio.native_tanktaler_android.core.common.util.spans

import android.graphics.Rect
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Shrinks the text to 60% and shifts the baseline by the lost height, in both measure and draw so
 * layout matches drawing.
 */
class AntiRelativeSizeSpan : MetricAffectingSpan() {

    // scale size for text
    private val scaleFactor = 0.6f

    private fun applyShrunkSize(paint: TextPaint) {
        // Bounds holder reused for both measurements
        val bounds = Rect()

        // Sample text used to measure the ascent before and after scaling
        var sampleText = "1A"

        // Measure original text
        paint.getTextBounds(sampleText, 0, sampleText.length, bounds)
        // Negative: top minus bottom.
        val oldAscExt = bounds.top - bounds.bottom

        // Do actual shrinking
        paint.textSize = paint.textSize * scaleFactor

        // Measure new text
        paint.getTextBounds(sampleText, 0, sampleText.length, bounds)
        // Positive, so the sum below is new height minus old, e.g. 20px shrunk to 12px adds -8.
        val newAscExt = bounds.bottom - bounds.top

        // Apply scaled shift
        paint.baselineShift += oldAscExt + newAscExt
    }

    override fun updateDrawState(paint: TextPaint) {
        applyShrunkSize(paint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyShrunkSize(textPaint)
    }
}
