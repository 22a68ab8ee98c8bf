/*
 * Builds an outline made of a row of rectangles spaced evenly across the full width, each half a
 * slot wide, height tall and aligned to the top edge. The spacing is adjusted from step so that a
 * whole number of slots fits the width exactly.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

import kotlin.math.roundToInt

internal data class DottedShape(private val step: Dp, private val height: Dp) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ) = Outline.Generic(density.run {
        Path().apply {
            // Rounding the dot count and then dividing the width by it stretches or shrinks each
            // slot to fit. For example, a width of 100px with a step of 30px gives 3 dots, slots
            // of about 33.3px and dots about 16.7px wide.
            val numberOfDots = (size.width / step.toPx()).roundToInt()
            val distanceBetweenDots = size.width / numberOfDots

            // Each dot fills the left half of its slot, so the last slot's gap ends exactly at the
            // right edge.
            val dotWidth = distanceBetweenDots / 2

            val dotSize = Size(dotWidth, height.toPx())

            repeat(numberOfDots) { index ->
                addRect(
                    rect = Rect(Offset(distanceBetweenDots * index, 0f), dotSize)
                )
            }
            close()
        }
    })
}
