package com.cyvilio.native_tanktaler_android.util.Spans

import android.graphics.Rect
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * RelativeSizeSpan displays content normally inline.
 * this class re-shifts the text base-line on the y-axis to have fully aligned bottoms between
 * its contained content and other non relatively size modified content
 */
class AntiRelativeSizeSpan : MetricAffectingSpan()
{
    /**
     * Shrink factor applied to the text size; the baseline shift below is derived from it.
     */
    private val scale: Float = 0.6f

    /**
     * The first measurement must happen before textSize is scaled, or both heights match and the
     * correction is zero.
     */
    private fun shiftBaseline(tp: TextPaint)
    {
        val fullBounds = Rect()

        // "1A" gives digit and capital glyph bounds; top is negative, so this height is negative.
        tp.getTextBounds("1A", 0, 2, fullBounds)

        // Measure before relative size
        val before = fullBounds.top - fullBounds.bottom

        tp.textSize *= scale

        tp.getTextBounds("1A", 0, 2, fullBounds)

        // Measure after relative size
        val after = fullBounds.bottom - fullBounds.top
        // The difference is the correction we need to apply
        // for the baseline to be where we expect it
        val correction = before + after

        tp.baselineShift += correction
    }

    override fun updateDrawState(tp: TextPaint)
    {
        shiftBaseline(tp)
    }


    /**
     * Applied during measuring as well as drawing, so layout reserves space matching the drawn
     * text.
     */
    override fun updateMeasureState(textPaint: TextPaint){
        shiftBaseline(textPaint)
    }

 }
