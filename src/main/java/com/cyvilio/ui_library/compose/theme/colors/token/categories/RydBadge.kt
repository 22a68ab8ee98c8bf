/*
 * Groups five Compose colors for a badge: default, highlight, secondary highlight, warning and
 * error.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydBadge(
    val default: Color,
    val highlight: Color,
    val highlightSecondary: Color,
    val warning: Color,
    val error: Color,
)
