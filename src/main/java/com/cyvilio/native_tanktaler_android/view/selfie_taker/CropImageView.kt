package com.cyvilio.native_tanktaler_android.view.selfie_taker

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that shows a picture behind a crop frame and tells which part of the bitmap lies
 * under that frame.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var cropFrameView: View? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setCropFrameView(frame: View?) {
        cropFrameView = frame
    }

    /** The frame's area in bitmap pixels; the whole bitmap while the frame has no size yet. */
    fun getCropRectOnBitmap(): Rect {
        val bitmap = drawable ?: return Rect()
        val whole = Rect(0, 0, bitmap.intrinsicWidth, bitmap.intrinsicHeight)
        val frame = cropFrameView
        if (frame == null || frame.width == 0 || frame.height == 0 || width == 0) {
            return whole
        }
        val frameOnScreen = IntArray(2).also { frame.getLocationInWindow(it) }
        val selfOnScreen = IntArray(2).also { getLocationInWindow(it) }
        val left = (frameOnScreen[0] - selfOnScreen[0]).toFloat()
        val top = (frameOnScreen[1] - selfOnScreen[1]).toFloat()
        val area = RectF(left, top, left + frame.width, top + frame.height)
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        inverse.mapRect(area)
        return Rect(area.left.toInt(), area.top.toInt(), area.right.toInt(), area.bottom.toInt())
    }
}
