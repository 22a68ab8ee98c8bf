/*
 * Draws a shape-shaped shadow, blurred, spread and offset, either behind the content (outer) or
 * clipped inside the shape (inner). Outer mode paints the shadow and then the content on top.
 * Inner mode paints the content first, clips to the unspread shape, and draws the shadow into a
 * layer whose alpha is inverted by a color matrix. The canvas is saved before any clip, layer or
 * translation and restored to that count afterwards, so none of them leak into later drawing.
 */
package app.shadow

import android.graphics.BlurMaskFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

/**
 * blurRadius and spread are dp values multiplied by the draw scope's density on every draw, and
 * offset is converted with toPx.
 */
class ShadowDrawer(
    private val inner: Boolean,
    private val color: Color,
    private val blurRadius: Dp,
    private val spread: Dp,
    private val shape: Shape,
    private val offset: DpOffset,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(cacheScope: CacheDrawScope): DrawResult = cacheScope.run {
        onDrawWithContent {
            val contentDrawScope = this
            if (inner) {
                drawContent()
            }
            val canvas = drawContext.canvas
            val colorInt = color.toArgb()
            // An infinite, NaN or zero radius skips the mask filter and leaves blurPx at 0, so the
            // shape is drawn with hard edges.
            val hasBlur = !blurRadius.value.isInfinite() && !blurRadius.value.isNaN() && blurRadius.value != 0f
            var blurPx = 0f
            val paint = androidx.compose.ui.graphics.Paint().apply {
                if (hasBlur) {
                    // At density 2, a 4.dp radius gives an 8px BlurMaskFilter radius.
                    blurPx = contentDrawScope.density * blurRadius.value
                    asFrameworkPaint().maskFilter = BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
                }
                asFrameworkPaint().color = colorInt
            }

            // Inner shadows negate the spread so that it shrinks the shape instead of growing it:
            // 3.dp at density 2 gives 6px for an outer shadow and -6px for an inner one.
            val spreadPx = (contentDrawScope.density * spread.value).let { if (inner) -it else it }
            val noSpread = spreadPx == 0f
            val size = drawContext.size
            val layoutDirection = contentDrawScope.layoutDirection
            val density = Density(contentDrawScope.density, contentDrawScope.fontScale)
            val outline = shape.createOutline(
                if (!noSpread) {
                    // The outline grows by the spread on each side, so a 100x50 size becomes
                    // 112x62 with 6px and 88x38 with -6px.
                    val delta = spreadPx * 2f
                    Size(size.width + delta, size.height + delta)
                } else {
                    size
                },
                layoutDirection,
                density
            )

            val frameworkCanvas = canvas.nativeCanvas
            // saved is the count before any clip, layer or translate, so the single restoreToCount
            // at the end undoes all of them.
            val saved = frameworkCanvas.save()

            if (inner) {
                // Clip to the unspread shape so the shadow only shows inside it
                val innerOutline = if (!noSpread) shape.createOutline(size, layoutDirection, density) else outline
                when (innerOutline) {
                    is Outline.Generic -> canvas.clipPath(innerOutline.path, ClipOp.Intersect)
                    is Outline.Rectangle -> {
                        val rect = innerOutline.rect
                        canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom, ClipOp.Intersect)
                    }
                    is Outline.Rounded -> {
                        val path = Path()
                        path.addRoundRect(innerOutline.roundRect)
                        canvas.clipPath(path, ClipOp.Intersect)
                    }
                }
                // The layer is bounded by the unspread outline, which limits the offscreen area to
                // the clipped region.
                val bounds = innerOutline.bounds
                val layerPaint = Paint()
                val matrix = ColorMatrix()
                // Inverts the alpha channel so the layer draws outside the shape
                val value = floatArrayOf(
                    1f, 0f, 0f, 0f, 0f,
                    0f, 1f, 0f, 0f, 0f,
                    0f, 0f, 1f, 0f, 0f,
                    0f, 0f, 0f, -1f, 255 * color.alpha,
                )
                matrix.set(value)
                layerPaint.colorFilter = ColorMatrixColorFilter(matrix)
                // Everything drawn until the restore goes into this layer and is composited
                // through layerPaint's color filter when the layer is restored.
                frameworkCanvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, layerPaint)
            }

            // Subtracting spreadPx moves the enlarged outline, which is built at the origin, back
            // over the content before the user offset applies. For example, 6px spread with offset
            // (2.dp, 0) at density 2 translates by (-2, -6).
            canvas.translate(
                this@ShadowDrawer.offset.x.toPx() - spreadPx,
                this@ShadowDrawer.offset.y.toPx() - spreadPx
            )
            canvas.drawOutline(outline, paint)

            frameworkCanvas.restoreToCount(saved)
            // Outer shadows draw the content last so it covers the shadow; inner shadows drew it
            // first.
            if (!inner) {
                contentDrawScope.drawContent()
            }
        }
    }
}
