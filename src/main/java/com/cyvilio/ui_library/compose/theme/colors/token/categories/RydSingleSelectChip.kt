/*
 * Holds chip, stroke and text colors for the default state, plus color, stroke and fill colors
 * once selected.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class RydSingleSelectChip(
    val chipColor: Color,
    val stroke: Color,
    val text: Color,
    val selectedColor: Color,
    val selectedStroke: Color,
    val selectedFill: Color
)
