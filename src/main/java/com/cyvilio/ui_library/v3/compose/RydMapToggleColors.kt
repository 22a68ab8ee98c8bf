package com.cyvilio.ui_library.v3.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Map toggle colours. Wash alone has a separate disabled container colour.
 */
data class RydMapToggleColors(
  val containerColor: Color,
  val outlineColor: Color,
  val iconsColor: Color,
  val fuelContainerColor: Color,
  val evContainerColor: Color,
  val washContainerColor: Color,
  val washDisabledContainerColor: Color,
)

/**
 * Sizes of the map toggle: a 56 x 32 dp fuel/EV track whose 24 dp thumb sits 4 dp inside it, and a
 * 32 dp wash button of the same height.
 */
object RydMapToggleDefaults {
  val BorderWidth: Dp = 1.dp
  val TrackWidth: Dp = 56.dp
  val TrackHeight: Dp = 32.dp
  val ThumbPadding: Dp = 4.dp
  val ThumbSize: Dp = 24.dp
  val WashSize: Dp = 32.dp
}
