/*
 * Holds the fill, stroke and background colors that style a radio button.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class RydRadioButton(
    val fill: Color,
    val stroke: Color,
    val background: Color
)
