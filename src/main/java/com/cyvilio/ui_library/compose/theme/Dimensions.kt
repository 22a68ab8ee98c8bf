package com.cyvilio.ui_library.compose.theme

import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid

/**
 * Dimension Constants
 */

// Base spacing unit
private const val RYD_BASE_SPACING = 8f
/**
 * 8 × 2 = 16f. Both dimension sets derive every value from the 8f base: default itemSpacing is 8 ×
 * 5 = 40 and compact is 8 × 3 = 24. Compact cornerRadius drops from 16 to 8.
 */
private const val RYD_DOUBLE_SPACING = RYD_BASE_SPACING * 2

// Grid system configuration
private val rydGrid = RydGrid

// Default dimensions
val defaultDimensions = RydDimensions(
    spacing = RYD_BASE_SPACING,
    groupSpacing = RYD_DOUBLE_SPACING,
    itemSpacing = RYD_BASE_SPACING * 5,
    screenMargin = RYD_DOUBLE_SPACING,
    screenPadding = RYD_DOUBLE_SPACING,
    cornerRadius = RYD_DOUBLE_SPACING,
    grid = rydGrid
)

// Compact dimensions
val compactDimensions = RydDimensions(
    spacing = RYD_BASE_SPACING,
    groupSpacing = RYD_DOUBLE_SPACING,
    itemSpacing = RYD_BASE_SPACING * 3,
    screenMargin = RYD_DOUBLE_SPACING,
    screenPadding = RYD_DOUBLE_SPACING,
    cornerRadius = RYD_BASE_SPACING,
    grid = rydGrid
)
