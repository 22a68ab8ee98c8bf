/*
 * Builds a Material 3 ripple of the given color, with fixed alpha levels for the dragged, focused,
 * hovered and pressed states.
 */
package com.cyvilio.ui_library.util

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.RippleConfiguration
import androidx.compose.ui.graphics.Color

fun createRippleConfiguration(color: Color): RippleConfiguration = RippleConfiguration(
    color = color,
    rippleAlpha = RippleAlpha(
        draggedAlpha = 0.16f,
        focusedAlpha = 0.24f,
        hoveredAlpha = 0.08f,
        pressedAlpha = 0.24f
    )
)
