package com.cyvilio.ui_library.views.progress

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatImageView

/**
 * Indeterminate circular loading spinner of the view screens: draws a [CircularProgressDrawable],
 * which spins while the view is attached to a window.
 */
class RydProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private val progressDrawable = CircularProgressDrawable()

    init {
        setImageDrawable(progressDrawable)
    }

    fun setTint(@ColorInt color: Int) {
        progressDrawable.setColor(color)
    }

    /** Stroke width in pixels. */
    fun setStrokeWidth(width: Float) {
        progressDrawable.setStrokeWidth(width)
    }

    fun setStrokeWidthRes(@DimenRes widthRes: Int) {
        setStrokeWidth(resources.getDimension(widthRes))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        progressDrawable.start()
    }

    override fun onDetachedFromWindow() {
        progressDrawable.stop()
        super.onDetachedFromWindow()
    }
}
