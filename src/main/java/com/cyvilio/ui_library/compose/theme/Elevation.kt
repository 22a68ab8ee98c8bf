package com.cyvilio.ui_library.compose.theme

import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.compose.theme.elevation.RydElevations
import com.cyvilio.ui_library.compose.theme.elevation.RydLeveledElevation
import com.cyvilio.ui_library.compose.theme.elevation.token.RydElevation

// Modern color system for elevation
private val elevationGray = modernColors.gray
/**
 * All three levels share gray level 9 and 0.12 alpha. Only radius and Y offset grow, doubling per
 * level (2, 4, 8), with offset always equal to radius.
 */
private val level1Color = elevationGray.colorAtLevel(9)
private const val SHADOW_ALPHA_LEVEL1 = 0.12f
private const val SHADOW_RADIUS_LEVEL1 = 2f
private const val SHADOW_OFFSET_Y_LEVEL1 = 2f
/**
 * X offset and outline thickness are zero at every level, so the shadow is offset only along Y.
 */
private val level1Shadow = RydElevation(
    lightColor = level1Color,
    lightOpacity = SHADOW_ALPHA_LEVEL1,
    lightRadius = SHADOW_RADIUS_LEVEL1,
    lightOffsetX = 0f,
    lightOffsetY = SHADOW_OFFSET_Y_LEVEL1,
    outlineThickness = 0f
)
private val level1 = RydLeveledElevation(level = 1, shadow = level1Shadow)

private val level2Color = elevationGray.colorAtLevel(9)
private const val SHADOW_ALPHA_LEVEL2 = 0.12f
private const val SHADOW_RADIUS_LEVEL2 = 4f
private const val SHADOW_OFFSET_Y_LEVEL2 = 4f
private val level2Shadow = RydElevation(
    lightColor = level2Color,
    lightOpacity = SHADOW_ALPHA_LEVEL2,
    lightRadius = SHADOW_RADIUS_LEVEL2,
    lightOffsetX = 0f,
    lightOffsetY = SHADOW_OFFSET_Y_LEVEL2,
    outlineThickness = 0f
)
private val level2 = RydLeveledElevation(level = 2, shadow = level2Shadow)

private val level3Color = elevationGray.colorAtLevel(9)
private const val SHADOW_ALPHA_LEVEL3 = 0.12f
private const val SHADOW_RADIUS_LEVEL3 = 8f
private const val SHADOW_OFFSET_Y_LEVEL3 = 8f
private val level3Shadow = RydElevation(
    lightColor = level3Color,
    lightOpacity = SHADOW_ALPHA_LEVEL3,
    lightRadius = SHADOW_RADIUS_LEVEL3,
    lightOffsetX = 0f,
    lightOffsetY = SHADOW_OFFSET_Y_LEVEL3,
    outlineThickness = 0f
)
private val level3 = RydLeveledElevation(level = 3, shadow = level3Shadow)

// Default elevations
val elevations = RydElevations(
    levels = listOf(
        level1,
        level2,
        level3
    )
)
