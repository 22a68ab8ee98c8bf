/*
 * Builds the two stock button color sets, filled and outlined, from the current theme's color
 * tokens. Both read the theme, so they must be called during composition. In each set the icon
 * reuses the text color token for the same state.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.cyvilio.ui_library.compose.theme.RydTheme

@Immutable
object RydButtonDefaults {
  /**
   * Filled buttons draw no border, so both stroke colors are transparent.
   */
  @Composable
  fun filledColors() = RydButtonColors(
    containerColor         = RydTheme.colorTokens.buttonsFilled.primary,
    textColor              = RydTheme.colorTokens.buttonsFilled.primaryText,
    iconColor              = RydTheme.colorTokens.buttonsFilled.primaryText,
    strokeColor            = Color.Transparent,
    disabledContainerColor = RydTheme.colorTokens.buttonsFilled.primaryDisabled,
    disabledTextColor      = RydTheme.colorTokens.buttonsFilled.primaryTextDisabled,
    disabledStrokeColor    = Color.Transparent,
    disabledIconColor      = RydTheme.colorTokens.buttonsFilled.primaryTextDisabled,
  )

  /**
   * Outlined buttons take their stroke from their own tokens, and the disabled state uses a
   * separate stroke token.
   */
  @Composable
  fun outlinedColors() = RydButtonColors(
    containerColor         = RydTheme.colorTokens.buttonsOutlined.primary,
    textColor              = RydTheme.colorTokens.buttonsOutlined.primaryText,
    iconColor              = RydTheme.colorTokens.buttonsOutlined.primaryText,
    strokeColor            = RydTheme.colorTokens.buttonsOutlined.primaryStroke,
    disabledContainerColor = RydTheme.colorTokens.buttonsOutlined.primaryDisabled,
    disabledTextColor      = RydTheme.colorTokens.buttonsOutlined.primaryTextDisabled,
    disabledStrokeColor    = RydTheme.colorTokens.buttonsOutlined.primaryStrokeDisabled,
    disabledIconColor      = RydTheme.colorTokens.buttonsOutlined.primaryTextDisabled,
  )
}
