package com.cyvilio.ui_library.compose.theme

import androidx.compose.runtime.Immutable
import com.cyvilio.ui_library.compose.theme.colors.token.RydColorTokens
import com.cyvilio.ui_library.compose.theme.elevation.RydElevations

/**
 * Use this to apply your custom values to the library: colours, colour tokens, typography and
 * elevations swap together when an overlay is provided.
 */
@Immutable
data class RydThemeOverlay(
    val colors: RydColors,
    val tokens: RydColorTokens,
    val typography: RydTypography,
    val elevations: RydElevations,
)
