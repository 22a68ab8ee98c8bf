/*
 * Provides bitmap helpers. They encode a bitmap as JPEG bytes, draw a ViewGroup offscreen at its
 * unconstrained measured size, scale a bitmap to fit a box while keeping its aspect ratio, and
 * decode an image file subsampled toward about 600 pixels. Rescaling returns null after an
 * OutOfMemoryError, and decoding returns whatever BitmapFactory yields.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.view.ViewGroup
import com.cyvilio.ryd.utils.MathUtils
import com.cyvilio.ryd.utils.RydLog
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.math.roundToInt

internal object ImageUtils {

    @Throws(IOException::class)
    fun toJpegBytes(bitmap: Bitmap): ByteArray {
        // The stream grows as needed; the initial size only saves early reallocations.
        val bos = ByteArrayOutputStream(4096 * 14) // Arbitrary 4kb * 14
        // Quality 90 on the 0 to 100 JPEG scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)
        bos.close()
        return bos.toByteArray()
    }

    fun renderViewToBitmap(viewToRender: ViewGroup): Bitmap {
        // UNSPECIFIED in both directions lets the view take its natural size, so the bitmap fits
        // the content, not the screen.
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        viewToRender.measure(measureSpec, measureSpec)
        val width = viewToRender.measuredWidth
        val height = viewToRender.measuredHeight
        // The view must be laid out before draw, or its children have no positions.
        viewToRender.layout(0, 0, width, height)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Clearing the will-not-draw flag makes the group's own onDraw run as well.
        viewToRender.setWillNotDraw(false)
        // createBitmap throws when the view measures to zero width or height.
        val offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(offscreenBitmap)
        viewToRender.draw(canvas)
        return offscreenBitmap
    }

    fun getRescaledBitmap(src: Bitmap, targetMaxWidth: Float, targetMaxHeight: Float): Bitmap? {
        var result: Bitmap? = null
        try {
            val ratio = src.width.toFloat() / src.height.toFloat()
            val ratioMax = targetMaxWidth / targetMaxHeight

            // A wider-than-box source is bound by width; for example 1000x500 (ratio 2) in a
            // 300x300 box (ratio 1) becomes 300x150, and 500x1000 takes the else branch to
            // 150x300.
            if (ratio > ratioMax) {
                result = Bitmap.createScaledBitmap(
                    src,
                    MathUtils.clampInt(targetMaxWidth.toInt(), 1, 10000),
                    MathUtils.clampInt((targetMaxWidth / ratio).toInt(), 1, 10000),
                    true
                )
            } else {
                result = Bitmap.createScaledBitmap(
                    src,
                    MathUtils.clampInt((targetMaxHeight * ratio).toInt(), 1, 10000),
                    MathUtils.clampInt(targetMaxHeight.toInt(), 1, 10000),
                    true
                )
            }
        } catch (memE: OutOfMemoryError) {
            RydLog.logError("RenderUtil", "[getRescaledBitmap] Caught an OutOfMemory-error!")
            // The null result is returned after asking for a garbage collection.
            System.gc()
        }

        return result
    }

    fun loadDownsampledBitmap(filePath: String): Bitmap? {
        // The same 600 is used as the target for both width and height.
        val targetWidth = 600f

        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated.
        BitmapFactory.decodeFile(filePath, bmOptions)
        val width = bmOptions.outWidth.toFloat()
        val height = bmOptions.outHeight.toFloat()
        // For example, a 2400x1800 image gives ratios 4 and 3, so inSampleSize 4 decodes it as
        // 600x450.
        val widthRatio = (width / targetWidth).roundToInt()
        val heightRatio = (height / targetWidth).roundToInt()

        val bmOptions2 = BitmapFactory.Options()
        bmOptions2.inSampleSize = Math.max(widthRatio, heightRatio)
        // Images under about 900 pixels give a ratio of 0 or 1, and such values decode at full
        // size.
        return BitmapFactory.decodeFile(filePath, bmOptions2)
    }
}
