/*
 * Groups ten Compose colors for a text input, covering its normal, focused, error and disabled
 * states plus placeholder, text and dropdown colors.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydInputText(
    val background: Color,
    val stroke: Color,
    val placeholder: Color,
    val text: Color,
    val dropdown: Color,
    val focusedStroke: Color,
    val focusedStrokeHighlight: Color,
    val errorStroke: Color,
    val errorText: Color,
    val backgroundDisabled: Color,
)
