@file:JvmName("RydModernColorsKt")

package com.cyvilio.ui_library.compose.theme.colors

import androidx.compose.ui.graphics.Color

/*
  * Function : colorAtLevel
  * Description : extension function to find the color of the given level,
  * falls back to Color.f if no color has that level
  */
fun List<RydLeveledColor>.colorAtLevel(level: Int): Long {
    // Searches by the level field, not by index. With duplicate levels the earliest entry wins.
    return this.firstOrNull { it.level == level }?.color ?: Color.f
}
