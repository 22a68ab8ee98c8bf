/*
 * Groups twelve Compose colors for outlined buttons. The primary and secondary variants each carry
 * fill, stroke and text colors, and each of those three has a disabled version.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydButtonsOutlined(
    val primary: Color,
    val primaryStroke: Color,
    val primaryText: Color,
    val primaryDisabled: Color,
    val primaryStrokeDisabled: Color,
    val primaryTextDisabled: Color,
    val secondary: Color,
    val secondaryStroke: Color,
    val secondaryText: Color,
    val secondaryDisabled: Color,
    val secondaryStrokeDisabled: Color,
    val secondaryTextDisabled: Color,
)
