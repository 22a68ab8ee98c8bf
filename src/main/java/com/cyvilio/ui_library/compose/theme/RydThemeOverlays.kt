package com.cyvilio.ui_library.compose.theme

/**
 * Can be provided to change the Theme on the fly using [CompositionLocalProvider]
 *
 */
data class RydThemeOverlays(
    val rydThemeOverlay: RydThemeOverlay,
    val rydDialogThemeOverlay: RydThemeOverlay,
    val rydSurfaceThemeOverlay: RydThemeOverlay,
) {

    /**
     * Only the string form is overridden. Equality and hashing stay generated from all three
     * overlays.
     */
    override fun toString(): String {
        return "RydThemeOverlays(" +
                "rydThemeOverlay=$rydThemeOverlay, " +
                "rydDialogThemeOverlay=$rydDialogThemeOverlay, " +
                "rydSurfaceThemeOverlay=$rydSurfaceThemeOverlay"
    }
}
