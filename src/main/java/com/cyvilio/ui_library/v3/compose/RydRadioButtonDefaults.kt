/*
 * Fixed dp sizes for the radio button's ring, dot and box.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.ui.unit.dp

object RydRadioButtonDefaults {

  val StrokeWidth = 2.dp

  val DotDiameter = 12.dp

  val Size = 20.dp
}
