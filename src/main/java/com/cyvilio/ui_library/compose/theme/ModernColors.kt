package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * tint is private to this file. Both sets here use it for action primary and border.
 */
private val tint = Color(0xFF265399)
private val unusedModernColor = Color(0xFF3A3A3A)

/**
 * This differs from inverseColors only in action primary and border, where it uses tint.
 */
val modernLightColors = RydColors(
    rydColorBackground = white,
    rydColorOnBackgroundPrimary = brandBlue,
    rydColorOnBackgroundSecondary = black,
    rydColorDimBackground = successGreen,
    rydColorActionPrimary = tint,
    rydColorOnActionPrimary = brandBlue,
    rydColorActionSecondary = grayAccent,
    rydColorOnActionSecondary = white,
    rydColorBorder = tint,
    rydColorWarning = errorRed,
    rydColorError = warningOrange
)

/**
 * This differs from dimColors only in action primary and border, where it uses tint.
 */
val darkColors = RydColors(
    rydColorBackground = darkNavy,
    rydColorOnBackgroundPrimary = white,
    rydColorOnBackgroundSecondary = lightGray,
    rydColorDimBackground = successGreen,
    rydColorActionPrimary = tint,
    rydColorOnActionPrimary = brandBlue,
    rydColorActionSecondary = grayAccent,
    rydColorOnActionSecondary = white,
    rydColorBorder = tint,
    rydColorWarning = errorRed,
    rydColorError = warningOrange
)
