/*
 * Holds fixed checkbox measurements that, unlike the color defaults, do not come from the theme.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
object RydCheckBoxDefaults {

  val checkboxSize: Dp = 20.dp

  val cornerRadius: Dp = 4.dp

  val borderWidth: Dp = 2.dp
}
