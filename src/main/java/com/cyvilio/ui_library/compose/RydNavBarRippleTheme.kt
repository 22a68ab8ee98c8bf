/*
 * Builds ripple settings in the theme's primary color, with pressed and focused ripples at 24%
 * opacity, dragged at 16% and hovered at 8%.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.material.RippleConfiguration
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import com.cyvilio.ui_library.compose.theme.RydTheme

internal val RydNavBarRippleTheme: RippleConfiguration
    /**
     * It is recomputed on each read inside composition rather than stored, so a theme change shows
     * up the next time it is read.
     */
    @Composable
    get() = RippleConfiguration(
        color = RydTheme.colors.primary,
        rippleAlpha = RippleAlpha(
            pressedAlpha = 0.24f, // role: presses
            focusedAlpha = 0.24f, // role: focus
            draggedAlpha = 0.16f, // role: dragged elements
            hoveredAlpha = 0.08f  // role: hovers
        )
    )
