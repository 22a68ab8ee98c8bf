/*
 * Default content insets for the sheet: only the bottom side of the navigation bar insets, so
 * content clears the navigation bar.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.runtime.Composable

object RydModalBottomSheetDefaults {
  @Composable
  fun modalBottomSheetWindowInsets(): WindowInsets =
    WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)
}
