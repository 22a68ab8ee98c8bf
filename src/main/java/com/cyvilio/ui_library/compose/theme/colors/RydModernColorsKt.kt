@file:JvmName("RydModernColorsKt")

package com.cyvilio.ui_library.compose.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Looks a color up by its level field, not by index. With duplicate levels the earliest entry wins;
 * an unknown level gives Color.Unspecified.
 */
fun List<RydLeveledColor>.colorAtLevel(level: Int): Color =
    firstOrNull { it.level == level }?.color ?: Color.Unspecified
