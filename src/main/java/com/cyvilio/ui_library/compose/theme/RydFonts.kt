/*
 * Groups the five font weights that RydTypography combines into one font family. The hand-written
 * equals, hashCode and toString all use the same five fonts, so two instances with equal fonts
 * compare equal and hash alike.
 */
package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.text.font.Font

data class RydFonts(
    val rydFontLight: Font,
    val rydFontRegular: Font,
    val rydFontMedium: Font,
    val rydFontSemiBold: Font,
    val rydFontBold: Font,
) {

    /**
     * Returns true only when all five fonts match their counterparts in other; a non-RydFonts
     * argument, including null, gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is RydFonts)
            return false

        return rydFontRegular == other.rydFontRegular &&
                rydFontMedium == other.rydFontMedium &&
                rydFontSemiBold == other.rydFontSemiBold &&
                rydFontBold == other.rydFontBold &&
                rydFontLight == other.rydFontLight
    }

    /**
     * Folds the five font hashes together with multiplier 31, in a fixed order, using the same
     * fields as equals so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = rydFontRegular.hashCode()
        result = 31 * result + rydFontMedium.hashCode()
        result = 31 * result + rydFontSemiBold.hashCode()
        result = 31 * result + rydFontBold.hashCode()
        return 31 * result + rydFontLight.hashCode()
    }

    override fun toString(): String {
        return "RydFonts(" +
                "rydFontRegular=$rydFontRegular, " +
                "rydFontMedium=$rydFontMedium, " +
                "rydFontSemiBold=$rydFontSemiBold, " +
                "rydFontBold=$rydFontBold, " +
                "rydFontLight=$rydFontLight"
    }
}
