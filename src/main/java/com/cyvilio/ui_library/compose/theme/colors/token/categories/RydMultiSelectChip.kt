/*
 * Holds a multi-select chip's fill, stroke and text colors for both its unselected and selected
 * states.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.ui.graphics.Color

data class RydMultiSelectChip(
    val chipColor: Color,
    val stroke: Color,
    val text: Color,
    val selectedColor: Color,
    val selectedStroke: Color,
    val selectedText: Color,
)
