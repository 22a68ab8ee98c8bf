/*
 * Groups eight Compose colors for filled buttons, with fill and text colors for the primary and
 * secondary variants plus a disabled counterpart of each.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydButtonsFilled(
    val primary: Color,
    val primaryText: Color,
    val primaryDisabled: Color,
    val primaryTextDisabled: Color,
    val secondary: Color,
    val secondaryText: Color,
    val secondaryDisabled: Color,
    val secondaryTextDisabled: Color,
)
