package com.cyvilio.native_tanktaler_android.view.util.functions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.ryd.utils.RydLog

object BitmapUtils {

    /**
     * Scales the source-image, maintaining the source aspect-ratio, to the target box, specified by [width]
     * and [height]. Returns `null` if a memory exception occurs.
     */
    @JvmStatic
    @Suppress("MagicNumber")
    fun getRescaledBitmap(source: Bitmap, width: Float, height: Float): Bitmap? = try {
        // Example: a 200x100 source has ratio 2.0; in a 100x100 box (ratio 1.0) it is width-bound
        // and becomes 100x50.
        val sourceRatio = source.width.toFloat() / source.height
        val targetRatio = width / height

        // A wider source than the box makes width the binding side, with height derived from the
        // ratio; otherwise height binds.
        if (sourceRatio > targetRatio) {
            // Each side goes through Util.clamp with bounds 1 and 10000, because
            // createScaledBitmap rejects sides of zero or less.
            Bitmap.createScaledBitmap(
                source,
                Util.clamp(width.toInt(), 1, 10000),
                Util.clamp((width / sourceRatio).toInt(), 1, 10000),
                true
            )
        } else {
            Bitmap.createScaledBitmap(
                source,
                Util.clamp((sourceRatio * height).toInt(), 1, 10000),
                Util.clamp(height.toInt(), 1, 10000),
                true
            )
        }
    } catch (ex: OutOfMemoryError) {

        // Callers must handle null; a GC is requested before returning.
        RydLog.logError("RenderUtil", "[getRescaledBitmap] Caught an OutOfMemory-error!")
        System.gc()
        null
    }

    /**
     * @param drawMaskFilterDelegate pass a method here to draw onto the mask; otherwise, null
     */
    fun renderViewToBitmap(view: View, drawMaskFilterDelegate: ((Canvas, Paint) -> Unit)?): Bitmap {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measure the view at its unconstrained maximal size and assign it this size
        view.measure(unspecified, unspecified)
        val (measuredWidth, measuredHeight) = view.measuredWidth to view.measuredHeight
        // Without this layout pass the view keeps no size, and draw() would render nothing.
        view.layout(0, 0, measuredWidth, measuredHeight)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        // Render the view to the target-bitmap
        view.setWillNotDraw(false)
        // A measured size of zero makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).also {
            view.draw(it)
        }

        if (drawMaskFilterDelegate != null) {
            // Create an alpha-mask and draw it onto the rendered view
            val maskBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ALPHA_8)

            Canvas(maskBitmap).run canvas@{

                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.WHITE
                }.also {

                    // The mask starts fully opaque; the delegate then draws with a CLEAR paint, so
                    // its shapes become alpha-0 regions of the mask.
                    drawRect(0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat(), it)
                    it.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

                    drawMaskFilterDelegate(this, it)
                }
            }

            // The mask is composited onto the rendered view with the CLEAR-mode paint created
            // above.
            canvas.drawBitmap(maskBitmap, 0F, 0F, paint)
        }

        return bitmap
    }
}
