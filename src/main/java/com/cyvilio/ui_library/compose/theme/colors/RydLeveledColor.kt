package com.cyvilio.ui_library.compose.theme.colors

import androidx.compose.ui.graphics.Color

// The Class of how a leveled color will be displayed
data class RydLeveledColor(
    val level: Int,
    val color: Color,
)
