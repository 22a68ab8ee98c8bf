package com.cyvilio.ui_library.compose.theme

import androidx.compose.runtime.Immutable

/**
 * Can be provided to change the Theme on the fly using [ProvideThemeOverlays]: the overlay of the
 * screen, of its dialogs and of its raised surfaces.
 */
@Immutable
data class RydThemeOverlays(
    val themeOverlay: RydThemeOverlay,
    val dialogThemeOverlay: RydThemeOverlay,
    val surfaceThemeOverlay: RydThemeOverlay,
)
