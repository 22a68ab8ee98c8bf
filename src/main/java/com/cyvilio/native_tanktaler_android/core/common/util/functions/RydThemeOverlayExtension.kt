/*
 * Maps each known theme overlay object to its XML theme-overlay style resource for View-based
 * theming; any other overlay falls back to the primary style.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import androidx.annotation.StyleRes
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.PrimaryOverlay
import com.cyvilio.ui_library.compose.theme.RydThemeOverlay
import com.cyvilio.ui_library.compose.theme.SecondaryOverlay
import com.cyvilio.ui_library.compose.theme.TertiaryOverlay

@StyleRes
fun RydThemeOverlay.toOverlayStyleRes(): Int = when (this) {
  PrimaryOverlay -> R.style.ThemeOverlay_RydTheme_PrimaryOverlay
  SecondaryOverlay -> R.style.ThemeOverlay_RydTheme_SecondaryOverlay
  TertiaryOverlay -> R.style.ThemeOverlay_RydTheme_TertiaryOverlay
  else -> R.style.ThemeOverlay_RydTheme_PrimaryOverlay
}
