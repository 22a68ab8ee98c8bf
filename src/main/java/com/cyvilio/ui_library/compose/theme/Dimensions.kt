package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid

/**
 * Dimension Constants
 */

// Base spacing unit
private val RYD_BASE_SPACING = 8.dp
private val RYD_DOUBLE_SPACING = RYD_BASE_SPACING * 2

// Default dimensions
val defaultDimensions = RydDimensions(
    spacing = RYD_BASE_SPACING,
    grid = RydGrid,
    screenPadding = RYD_DOUBLE_SPACING,
    cornerRadius = RYD_DOUBLE_SPACING,
)

/**
 * Compact dimensions, for short screens: the corner radius drops from 16 to 8.
 */
val compactDimensions = RydDimensions(
    spacing = RYD_BASE_SPACING,
    grid = RydGrid,
    screenPadding = RYD_DOUBLE_SPACING,
    cornerRadius = RYD_BASE_SPACING,
)
