/*
 * Supplies the default badge color from the current theme's tokens, so it must be called during
 * composition.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import com.cyvilio.ui_library.compose.theme.RydTheme

@Stable
object RydBadgeDefaults {

  @Composable
  fun defaultColor() = RydBadgeColor(
    background = RydTheme.colorTokens.badge.default,
  )
}
