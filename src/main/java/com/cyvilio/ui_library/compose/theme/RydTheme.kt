package com.cyvilio.ui_library.compose.theme

import androidx.compose.runtime.Composable
import com.cyvilio.ui_library.compose.theme.colors.token.RydColorTokens

/**
 * To reference values from theme
 *
 */
object RydTheme {

    /**
     * Colors, color tokens and typography all come from the overlay in scope, so a nested provider
     * swaps them together.
     */
    val colors: RydColors
        @Composable
        get() = LocalRydThemeOverlay.current.rydColors

    /**
     * Dimensions come from their own local, so changing the overlay leaves them unchanged.
     */
    val dimensions: RydDimensions
        @Composable
        get() = LocalRydDimensions.current

    val colorTokens: RydColorTokens
        @Composable
        get() = LocalRydThemeOverlay.current.rydModernColors

    val themeOverlay: RydThemeOverlay
        @Composable
        get() = LocalRydThemeOverlay.current

    val themeOverlays: RydThemeOverlays
        @Composable
        get() = LocalRydThemeOverlays.current

    val typography: RydTypography
        @Composable
        get() = LocalRydThemeOverlay.current.typography
}
