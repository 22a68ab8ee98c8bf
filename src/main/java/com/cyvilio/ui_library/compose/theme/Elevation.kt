package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.compose.theme.elevation.RydElevations
import com.cyvilio.ui_library.compose.theme.elevation.RydLeveledElevation
import com.cyvilio.ui_library.compose.theme.elevation.token.RydElevation

/**
 * All three levels share the darkest gray and 0.12 alpha. Only blur radius and Y offset grow,
 * doubling per level (2, 4, 8), with the offset always equal to the radius.
 */
private fun shadowLevel(level: Int, radius: Int) = RydLeveledElevation(
    level = level,
    elevation = RydElevation(
        color = modernColors.gray.colorAtLevel(9),
        alpha = 0.12f,
        blurRadius = radius.dp,
        dX = 0.dp,
        dY = radius.dp,
        spreadRadius = 0.dp,
    )
)

// Default elevations
val elevations = RydElevations(
    elevations = listOf(
        shadowLevel(level = 1, radius = 2),
        shadowLevel(level = 2, radius = 4),
        shadowLevel(level = 3, radius = 8),
    )
)
