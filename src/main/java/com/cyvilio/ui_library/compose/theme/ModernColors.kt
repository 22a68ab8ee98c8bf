package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.graphics.Color
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel

/**
 * The colour set of dark modern screens: the gray scale read from the dark end, with the lighter
 * blue and mint steps for actions so they stay readable on the dark background.
 */
val modernDarkColors = RydColors(
    primary = modernColors.blue.colorAtLevel(3),
    primaryDark = modernColors.blue.colorAtLevel(5),
    onPrimary = modernColors.gray.colorAtLevel(9),
    secondary = modernColors.mint.colorAtLevel(3),
    onSecondary = modernColors.gray.colorAtLevel(9),
    accent = modernColors.mint.colorAtLevel(2),
    onAccent = modernColors.gray.colorAtLevel(9),
    background = modernColors.gray.colorAtLevel(9),
    onBackground = modernColors.gray.colorAtLevel(1),
    surface = modernColors.gray.colorAtLevel(8),
    onSurface = modernColors.gray.colorAtLevel(1),
    textPrimary = modernColors.gray.colorAtLevel(1),
    textSecondary = modernColors.gray.colorAtLevel(4),
    textDisabled = modernColors.gray.colorAtLevel(6),
    divider = modernColors.gray.colorAtLevel(7),
    border = modernColors.gray.colorAtLevel(6),
    error = modernColors.pink.colorAtLevel(1),
    warning = modernColors.orange.colorAtLevel(1),
    positive = modernColors.green.colorAtLevel(1),
    iconTint = modernColors.gray.colorAtLevel(1),
    badgeBackground = modernColors.pink.colorAtLevel(1),
    loadingView = modernColors.gray.colorAtLevel(1),
    scrim = Color(0x99000000),
    ripple = modernColors.gray.colorAtLevel(1),
    white = white,
    bottomBarBackground = modernColors.gray.colorAtLevel(8),
    bottomBarContent = modernColors.gray.colorAtLevel(4),
)
