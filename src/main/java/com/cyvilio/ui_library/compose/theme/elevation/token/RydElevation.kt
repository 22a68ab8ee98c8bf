/*
 * Describes one elevation by color, alpha, blur radius, x and y offsets and spread radius;
 * RydElevations returns it by level through RydLeveledElevation.
 */
package com.cyvilio.ui_library.compose.theme.elevation.token

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Immutable
data class RydElevation(
    val color: Color,
    val alpha: Float,
    val blurRadius: Dp,
    val dX: Dp,
    val dY: Dp,
    val spreadRadius: Dp,
)
