/*
 * Lets composables read the current theme values from composition locals. colors, colorTokens and
 * typography are read from the current overlay, so a nested overlay provider swaps all three
 * together. dimensions and the overlay set come from separate locals. Each getter is
 * @ReadOnlyComposable, so it can only be called from composable code.
 */
package com.cyvilio.ui_library.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.cyvilio.ui_library.compose.theme.colors.token.RydColorTokens

/**
 * To reference values from theme
 *
 */
object RydTheme {

    val colors: RydColors
        @Composable
        @ReadOnlyComposable
        get() = LocalRydThemeOverlay.current.colors

    val dimensions: RydDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalRydDimensions.current

    val colorTokens: RydColorTokens
        @Composable
        @ReadOnlyComposable
        get() = LocalRydThemeOverlay.current.tokens

    /**
     * The whole current overlay; its elevations can only be read through this getter.
     */
    val themeOverlay: RydThemeOverlay
        @Composable
        @ReadOnlyComposable
        get() = LocalRydThemeOverlay.current

    val themeOverlays: RydThemeOverlays
        @Composable
        @ReadOnlyComposable
        get() = LocalRydThemeOverlays.current

    val typography: RydTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalRydThemeOverlay.current.typography
}
