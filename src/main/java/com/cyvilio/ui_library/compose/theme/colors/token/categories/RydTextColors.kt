package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Text colors.
 */
@Immutable
data class RydTextColors(
    val default: Color,
    val default3: Color,
    val highlight: Color,
    val highlightMain: Color,
    val highlightSecondary: Color,
    val error: Color,
)
