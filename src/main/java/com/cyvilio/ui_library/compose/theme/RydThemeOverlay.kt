package com.cyvilio.ui_library.compose.theme

import com.cyvilio.ui_library.compose.theme.colors.token.RydColorTokens
import com.cyvilio.ui_library.compose.theme.elevation.RydElevations

/**
 * Use this to apply your custom values to the library
 */
data class RydThemeOverlay(
    val rydColors: RydColors,
    val rydModernColors: RydColorTokens,
    val typography: RydTypography,
    val rydElevations: RydElevations,
) {

    // Elevations are not part of equality, hash code or string form
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is RydThemeOverlay)
            return false

        return rydColors == other.rydColors &&
                typography == other.typography &&
                rydModernColors == other.rydModernColors
    }

    /**
     * Hashes the same three fields that equals compares. A field added to one must be added to the
     * other, or equal overlays could hash differently.
     */
    override fun hashCode(): Int {
        var result = rydColors.hashCode()
        result = 31 * result + typography.hashCode()
        return 31 * result + rydModernColors.hashCode()
    }

    override fun toString(): String {
        return "RydThemeOverlay(" +
                "rydColorsPalette=$rydColors, " +
                "rydFonts=$typography, " +
                "rydModernColors=$rydModernColors"
    }
}
