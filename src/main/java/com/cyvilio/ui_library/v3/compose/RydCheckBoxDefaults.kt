package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Immutable

@Immutable
object RydCheckBoxDefaults {

  /**
   * These are plain floats with no Dp unit attached.
   */
  const val checkboxSize = 20f

  const val cornerRadius = 4f

  const val borderWidth = 2f
}
