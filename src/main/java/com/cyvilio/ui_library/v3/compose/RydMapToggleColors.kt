package com.cyvilio.ui_library.v3.compose

import androidx.compose.ui.graphics.Color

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
