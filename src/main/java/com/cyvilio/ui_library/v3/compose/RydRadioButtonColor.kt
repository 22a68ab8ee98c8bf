/*
 * Groups the three colors a themed radio button draws with.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
data class RydRadioButtonColor(
  val fill: Color,
  val stroke: Color,
  val background: Color
)
