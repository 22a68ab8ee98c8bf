/*
 * Pairs the background color with the color of the scroll bar itself.
 */
package com.cyvilio.ui_library.compose.theme.colors.token.categories

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class RydScrollbar(
    val background: Color,
    val scrollBar: Color
)
