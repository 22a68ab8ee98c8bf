/*
 * Holds the global background, foreground and separator colors as one immutable value.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydGlobalColors(
    val background: Color,
    val foreground: Color,
    val separator: Color,
)
