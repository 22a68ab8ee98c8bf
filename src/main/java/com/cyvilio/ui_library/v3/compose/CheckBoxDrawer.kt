/*
 * Draws a checkbox in a square the size of the draw area's smaller side: a rounded background, an
 * optional border, then a check mark traced up to the fraction in animationState. The mark's path,
 * its measure and a scratch path come from drawingCache and are reset and refilled on every call
 * instead of created per frame.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.util.lerp

import kotlin.math.floor

internal class CheckBoxDrawer(val fillColor: Color,
                             val borderColor: Color,
                             val checkColor: Color,
                             val animationState: State<Float>,
                             val drawingCache: CheckDrawingCache)     : ((DrawScope) -> Unit) {

    public override fun invoke(scope: DrawScope): Unit = with(scope) {

        val stroke = floor(RydCheckBoxDefaults.borderWidth.toPx())
        val cornerRadius = RydCheckBoxDefaults.cornerRadius.toPx()
        val halfStroke = stroke / 2f
        val strokeStyle = Stroke( stroke )
        val baseSize = size.minDimension
        // With equal colors one filled square stands for both fill and border.
        if (fillColor == borderColor) {

            drawRoundRect(fillColor,
                    size = Size(baseSize, baseSize),
                    cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                    style = Fill )

        } else {

            // Sits one stroke inside the border; its corner radius shrinks by the stroke and is
            // held at zero or above.
            drawRoundRect(fillColor,
                    topLeft = Offset(stroke,stroke),
                    size = Size(baseSize - 2 * stroke, baseSize - 2 * stroke),
                    cornerRadius = CornerRadius((cornerRadius - stroke).coerceAtLeast(0f), (cornerRadius - stroke).coerceAtLeast(0f)),
                    style = Fill )

            // Strokes are centered on their path, so a half-stroke inset puts the border's outer
            // edge on the square's edge.
            drawRoundRect(borderColor,
                    topLeft = Offset(halfStroke,halfStroke),
                    size = Size(baseSize - stroke, baseSize - stroke),
                    cornerRadius = CornerRadius((cornerRadius - halfStroke), (cornerRadius - halfStroke)),
                    style = strokeStyle )
        }

        val checkProgress: Float = animationState.value

        // draw the checkmark
        with(scope) {
            val checkStroke = Stroke(width = stroke, cap = StrokeCap.Square)
            val gridSize = size.minDimension
            // lerp at fraction 0 returns its first value, so the points are (0.2, 0.5), (0.4,
            // 0.7), (0.8, 0.3) of gridSize; at 20 px that is (4, 10), (8, 14), (16, 6).
            val checkCrossX = lerp(0.4f, 0.5f, 0f)
            val checkCrossY = lerp(0.7f, 0.5f, 0f)
            val leftX = 0.2f
            val leftY = lerp(0.5f, 0.5f, 0f)
            val rightX = 0.8f
            val rightY = lerp(0.3f, 0.5f, 0f)
            val path: Path = drawingCache.path
            with(path) {

                reset()
                moveTo(leftX *gridSize, leftY*gridSize)
                lineTo(checkCrossX*gridSize,checkCrossY*gridSize)
                lineTo(rightX*gridSize, rightY*gridSize)
            }
            val pathMeasure: PathMeasure = drawingCache.pathMeasure
            with(pathMeasure) {
                setPath(path, false)

                val scratch = drawingCache.scratchPath
                scratch.reset()
                // The mark is about 0.85 gridSize long with the corner near 0.28, so progress 0.5
                // ends partway up the second stroke and 0 draws nothing.
                getSegment(0f, length * checkProgress, scratch, true)
            }
            drawPath(drawingCache.scratchPath, checkColor, style = checkStroke)
        }
    }
}
