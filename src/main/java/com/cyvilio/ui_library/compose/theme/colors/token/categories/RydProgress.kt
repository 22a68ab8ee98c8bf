/*
 * Pairs the fill and background colors of the progress color token.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class RydProgress(
    val fill: Color,
    val background: Color
)
