/*
 * Holds the primary and secondary text colors for underlined buttons.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydButtonsUnderlined(
    val primaryText: Color,
    val secondaryText: Color,
)
