/*
 * Draws a shadow for a shape and elevation token, either under composable content or inset inside
 * it, using the platform canvas for blur, clipping and a color-filtered layer. The class is a
 * function over an untyped scope. With any variant other than 0 it expects a CacheDrawScope and
 * registers a copy of itself with variant 0 as the content-drawing block. Variant 0 casts the
 * scope to ContentDrawScope and does the drawing. When clipContent is false, the shadow goes
 * beneath the content. When it is true, the content is drawn first and the shadow is confined to
 * the shape on top of it.
 */
package app.ui.draw

import android.graphics.BlurMaskFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import com.cyvilio.ui_library.compose.theme.elevation.token.RydElevation

class ElevationShadowDrawer(
    private val clipContent: Boolean,
    private val elevation: RydElevation,
    private val shape: Shape,
    private val variant: Int,
) : (Any) -> Any {

    /**
     * Suppresses the warning for the else branch, which casts the drawer itself to a content-draw
     * lambda type.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(drawScope: Any): Any = when (variant) {
        0 -> {
            with(drawScope as ContentDrawScope) {
                // Inner shadow: the content is drawn first and the shadow on top of it
                if (clipContent) {
                    drawContent()
                }

                // The token's alpha replaces the color's own alpha rather than multiplying it.
                val color = elevation.color.copy(alpha = elevation.alpha)
                val canvas = drawContext.canvas
                val nativeColor = color.toArgb()

                // 1. SETUP PAINT
                val paint = androidx.compose.ui.graphics.Paint()
                // Blur is added only for a finite, nonzero radius; NaN, infinite or 0 dp leave the
                // paint sharp.
                val hasBlur = !elevation.blurRadius.value.isInfinite() &&
                    !elevation.blurRadius.value.isNaN() &&
                    elevation.blurRadius.value != 0f

                if (hasBlur) {
                    paint.asFrameworkPaint().maskFilter = BlurMaskFilter(
                        elevation.blurRadius.toPx(),
                        BlurMaskFilter.Blur.NORMAL
                    )
                }

                // The color is set on the framework paint, the same object that carries the mask
                // filter.
                paint.asFrameworkPaint().color = nativeColor

                // Calculate spread radius; invert if clipping content
                val spreadRadius = elevation.spreadRadius.toPx().let { if (clipContent) -it else it }

                // 2. CALCULATE GEOMETRY
                val isZeroSpread = spreadRadius == 0f
                val boundsSize = size
                val layoutDirection = this@with.layoutDirection
                // Rebuilds a plain Density from the scope's values for createOutline.
                val density = Density(this.density, fontScale)

                // Apply spread to size if necessary
                val effectsSize = if (!isZeroSpread) {
                    // Spread grows every side. A 100×40 px box with 8 px spread gives 116×56. With
                    // clipContent the spread is negated, and the same box shrinks to 84×24.
                    Size(
                        boundsSize.width + 2 * spreadRadius,
                        boundsSize.height + 2 * spreadRadius
                    )
                } else {
                    boundsSize
                }

                // Create the outline for the content/shadow shape
                val contentOutline = shape.createOutline(effectsSize, layoutDirection, density)

                val nativeCanvas = canvas.nativeCanvas
                // checkpoint is the save count before any clip or layer. restoreToCount below pops
                // both this save and the saveLayer in one call.
                val checkpoint = nativeCanvas.save()

                // 3. CLIP THE CONTENT AREA (Inner Shadow Logic)
                if (clipContent) {
                    // With spread, the shadow outline differs in size from the content, so the
                    // clip uses the unspread outline to match the visible content.
                    val cutoutOutline = if (!isZeroSpread) {
                        // Recalculate the cutout outline without the spread to ensure the
                        // shadow doesn't appear underneath the actual visible content.
                        shape.createOutline(boundsSize, layoutDirection, density)
                    } else {
                        contentOutline
                    }

                    // Each outline kind is clipped its own way: a rect directly, a rounded rect
                    // through a path, a generic outline by its path.
                    when (cutoutOutline) {
                        is Outline.Rectangle -> {
                            val rect = cutoutOutline.rect
                            canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom, ClipOp.Intersect)
                        }

                        is Outline.Rounded -> {
                            val path = Path()
                            path.addRoundRect(cutoutOutline.roundRect)
                            canvas.clipPath(path, ClipOp.Intersect)
                        }

                        is Outline.Generic -> {
                            canvas.clipPath(cutoutOutline.path, ClipOp.Intersect)
                        }
                    }

                    // Draw into a layer whose alpha is inverted, so the shadow shows inside the shape
                    val bounds = cutoutOutline.bounds
                    // The color matrix keeps RGB and sets the layer alpha to color.alpha×255 minus
                    // the drawn alpha. Where the shadow shape is solid the layer stays clear, and
                    // the shadow shows along the inner edges. With token alpha 0.3, a pixel of
                    // alpha 0 becomes 76.5, and one of alpha 76.5 becomes 0.
                    nativeCanvas.saveLayer(
                        bounds.left, bounds.top, bounds.right, bounds.bottom,
                        Paint().apply {
                            // Alpha becomes (shadow alpha * 255 - alpha)
                            colorFilter = ColorMatrixColorFilter(
                                ColorMatrix(
                                    floatArrayOf(
                                        1f,
                                        0f,
                                        0f,
                                        0f,
                                        0f,
                                        0f,
                                        1f,
                                        0f,
                                        0f,
                                        0f,
                                        0f,
                                        0f,
                                        1f,
                                        0f,
                                        0f,
                                        0f,
                                        0f,
                                        0f,
                                        -1f,
                                        color.alpha * 255f
                                    )
                                )
                            )
                        }
                    )
                }

                // 4. APPLY OFFSET & DRAW SHADOW
                canvas.translate(
                    elevation.dX.toPx() - spreadRadius,
                    elevation.dY.toPx() - spreadRadius
                )

                // The translation shifts by dX/dY and back by spreadRadius, so an outline grown by
                // spread stays centered on the content. For example, 8 px spread with dX 0 draws
                // from x = −8.
                canvas.drawOutline(contentOutline, paint)

                // Restoring before drawContent keeps the content free of the clip, layer and
                // translation.
                nativeCanvas.restoreToCount(checkpoint)

                if (!clipContent) {
                    // Drop-shadow case: the content draws last, on top of the shadow.
                    drawContent()
                }
                Unit
            }
        }

        else -> {
            // The drawer itself is the content-drawing block
            (drawScope as CacheDrawScope).onDrawWithContent(
                ElevationShadowDrawer(
                    clipContent = clipContent,
                    elevation = elevation,
                    shape = shape,
                    variant = 0
                ) as ContentDrawScope.() -> Unit
            )
        }
    }
}
