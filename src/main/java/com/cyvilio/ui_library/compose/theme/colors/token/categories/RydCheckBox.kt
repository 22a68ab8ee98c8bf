/*
 * Groups five Compose colors for a checkbox: background, stroke, filled stroke, fill and check
 * mark.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydCheckBox(
    val background: Color,
    val stroke: Color,
    val filledStroke: Color,
    val fill: Color,
    val check: Color,
)
