package com.cyvilio.ui_library.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

// Color scheme
@Immutable
data class RydColors(
    val primary: Color,
    val primaryDark: Color,
    val onPrimary: Color,
    val secondary: Color,
    val onSecondary: Color,
    val accent: Color,
    val onAccent: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textDisabled: Color,
    val divider: Color,
    val border: Color,
    val error: Color,
    val warning: Color,
    val positive: Color,
    val iconTint: Color,
    val badgeBackground: Color,
    val loadingView: Color,
    val scrim: Color,
    val ripple: Color,
    val white: Color,
    val bottomBarBackground: Color,
    val bottomBarContent: Color,
)
