/*
 * Draws a strip of short dashes in a single row, like a road's centre line. The strip uses the
 * surface colour, and only its right-hand corners are rounded. The dp constants set the geometry.
 * The Canvas turns them into pixels and repeats a dash until it passes the width.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.dp

import com.cyvilio.ui_library.compose.theme.RydTheme

val BoxHeight = 17.dp
val CornerRadius = 8.dp
val DashThickness = 1.dp
val DashLength = 11.dp
val DashSpacing = 22.dp
/**
 * With BoxHeight 17dp and a 1dp dash, an 8dp top offset puts each dash at 8–9dp, the vertical
 * middle of the strip.
 */
val DashOffsetY = CornerRadius

@Composable
fun RoadBox(modifier: Modifier = Modifier) {
    val color = RydTheme.colors.onSurface

    Canvas(
        modifier = modifier
            .height(BoxHeight)
            .background(
                color = RydTheme.colors.surface,
                shape = RoundedCornerShape(topEnd = CornerRadius, bottomEnd = CornerRadius)
            )
            .clipToBounds()
    ) {
        // The first dash starts half a spacing (11dp) in from the left edge.
        var startX = DashSpacing.toPx() / 2
        val dashLenPx = DashLength.toPx()
        val spacePx = DashSpacing.toPx()
        val offY = DashOffsetY.toPx()

        // Evenly spaced dashes across the full width of the box
        while (startX < size.width) {
            drawRect(
                color = color,
                topLeft = Offset(startX, offY),
                size = Size(dashLenPx, DashThickness.toPx()),
                style = Fill
            )
            // Each step moves on by 33dp, dash plus gap. At an 80dp width, dashes start at 11, 44
            // and 77dp. The last one would reach 88dp, and clipToBounds trims it at 80dp.
            startX += dashLenPx + spacePx
        }
    }
}
