package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.graphics.Color

// Color scheme
data class RydColors(
    val rydColorBackground: Color,
    val rydColorOnBackgroundPrimary: Color,
    val rydColorOnBackgroundSecondary: Color,
    val rydColorDimBackground: Color,
    val rydColorActionPrimary: Color,
    val rydColorOnActionPrimary: Color,
    val rydColorActionSecondary: Color,
    val rydColorOnActionSecondary: Color,
    val rydColorBorder: Color,
    val rydColorError: Color,
    val rydColorWarning: Color
)
