/*
 * Builds a full set of text styles from a RydFonts. The companion's internal invoke lets library
 * code write RydTypography(fonts) like a constructor call. It puts the five fonts into one
 * FontFamily and derives every style from a local helper that shares that family. Each style names
 * only a weight, and Compose picks the font in the family that matches it. Sizes and line heights
 * are in sp, so they scale with the user's font-size setting.
 */
package com.cyvilio.ui_library.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * The text styles read through RydTheme.typography. All styles of one instance share one font
 * family, in which each style's fontWeight picks the matching font.
 */
@Immutable
data class RydTypography(
    val headline: TextStyle,
    val headlineU: TextStyle,
    val title: TextStyle,
    val subtitle: TextStyle,
    val subHead: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val button: TextStyle,
    val numPadButton: TextStyle,
    val overline: TextStyle,
    val caption: TextStyle,
    val caption2: TextStyle,
    val footNote: TextStyle,
    val subcaption: TextStyle,
) {
    companion object {
        internal operator fun invoke(fonts: RydFonts): RydTypography {
            // The family matches fonts by each Font's own declared weight, so the order in which
            // they are listed here does not pick the font.
            val family = FontFamily(
                fonts.rydFontLight,
                fonts.rydFontRegular,
                fonts.rydFontMedium,
                fonts.rydFontSemiBold,
                fonts.rydFontBold,
            )
            // lineHeight defaults to size + 4, so a size of 15 would give 19 sp. Every call below
            // passes an explicit line height.
            fun style(size: Int, weight: FontWeight, lineHeight: Int = size + 4) = TextStyle(
                fontFamily = family,
                fontWeight = weight,
                fontSize = size.sp,
                lineHeight = lineHeight.sp,
            )
            // headline is built once so that headlineU differs from it only by the underline, and
            // any change to headline also changes headlineU.
            val headline = style(24, FontWeight.SemiBold, 30)
            // Styles that need extra properties get them through copy on the shared base:
            // numPadButton is centred, and overline adds 1 sp of letter spacing to its 11 sp
            // Medium base.
            return RydTypography(
                headline = headline,
                headlineU = headline.copy(textDecoration = TextDecoration.Underline),
                title = style(20, FontWeight.Medium, 26),
                subtitle = style(17, FontWeight.Medium, 22),
                subHead = style(15, FontWeight.Medium, 20),
                body1 = style(15, FontWeight.Normal, 20),
                body2 = style(13, FontWeight.Normal, 18),
                button = style(15, FontWeight.Medium, 20),
                numPadButton = style(24, FontWeight.Normal, 28).copy(textAlign = TextAlign.Center),
                overline = style(11, FontWeight.Medium, 14).copy(letterSpacing = 1.sp),
                caption = style(12, FontWeight.Normal, 16),
                caption2 = style(12, FontWeight.Medium, 16),
                footNote = style(11, FontWeight.Normal, 14),
                subcaption = style(10, FontWeight.Light, 12),
            )
        }
    }
}
