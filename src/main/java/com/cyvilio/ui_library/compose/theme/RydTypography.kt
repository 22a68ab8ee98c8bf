package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Instances are built only inside this module. Every style shares one font family made from the
 * given RydFonts.
 */
class RydTypography internal constructor(
    val headline: TextStyle,
    val headlineU: TextStyle,
    val title: TextStyle,
    val subtitle: TextStyle,
    val body1: TextStyle,
    val button: TextStyle,
    val numPadButton: TextStyle,
    val body2: TextStyle,
    val overline: TextStyle,
    val caption: TextStyle,
    val subHead: TextStyle,
    val footNote: TextStyle,
    val caption2: TextStyle,
    val subcaption: TextStyle,
) {

    /**
     * Derives all fourteen styles from the five fonts via fontStyles.
     */
    internal constructor(
        fontsCollection: RydFonts
    ) : this(
        fontStyles = fontStyles(fontsCollection)
    )

    /**
     * Unpacks by position, so list index n fills the nth parameter. A list shorter than fourteen
     * throws IndexOutOfBoundsException here.
     */
    private constructor(fontStyles: List<TextStyle>) : this(
        fontStyles[0],
        fontStyles[1],
        fontStyles[2],
        fontStyles[3],
        fontStyles[4],
        fontStyles[5],
        fontStyles[6],
        fontStyles[7],
        fontStyles[8],
        fontStyles[9],
        fontStyles[10],
        fontStyles[11],
        fontStyles[12],
        fontStyles[13]
    )

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is RydTypography)
            return false

        return headline == other.headline &&
                title == other.title &&
                subtitle == other.subtitle &&
                body1 == other.body1 &&
                button == other.button &&
                numPadButton == other.numPadButton &&
                body2 == other.body2 &&
                overline == other.overline &&
                caption == other.caption &&
                subHead == other.subHead &&
                caption2 == other.caption2 &&
                footNote == other.footNote &&
                headlineU == other.headlineU
    }

    override fun hashCode(): Int {
        var result = headline.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + body1.hashCode()
        result = 31 * result + button.hashCode()
        result = 31 * result + numPadButton.hashCode()
        result = 31 * result + body2.hashCode()
        result = 31 * result + overline.hashCode()
        result = 31 * result + caption.hashCode()
        result = 31 * result + caption2.hashCode()
        result = 31 * result + footNote.hashCode()
        result = 31 * result + subHead.hashCode()
        return 31 * result + headlineU.hashCode()
    }

    override fun toString(): String {
        return "RydTypography(" +
                "headline=$headline, " +
                "title=$title, " +
                "subtitle=$subtitle, " +
                "body1=$body1, " +
                "button=$button, " +
                "numPadButton=$numPadButton, " +
                "body2=$body2, " +
                "overline=$overline, " +
                "caption=$caption, " +
                "footnote=$footNote, " +
                "subhead=$subHead, " +
                "headLineU=$headlineU" +
                " caption2=$caption2"
    }

    private companion object {

        private fun fontStyles(
            fontsCollection: RydFonts,
        ): List<TextStyle> {
            // The five fonts form a single family, so each style's fontWeight picks the matching
            // font from this family.
            val fonts = listOf(
                fontsCollection.rydFontRegular,
                fontsCollection.rydFontMedium,
                fontsCollection.rydFontSemiBold,
                fontsCollection.rydFontBold,
                fontsCollection.rydFontLight,
            )
            val rydFamily = FontListFontFamily(fonts)
            // Also used for headlineU, so both fields hold this same instance.
            val headline = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.v,
                fontFamily = rydFamily,
                letterSpacing = 0.sp
            )
            val title = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.v,
                fontFamily = rydFamily,
                letterSpacing = 0.sp
            )
            val subtitle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.u,
                fontFamily = rydFamily,
                letterSpacing = 0.sp
            )
            val body1 = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.t,
                fontFamily = rydFamily,
                letterSpacing = 0.sp
            )
            // Same size and weight as body1, but centered.
            val button = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.t,
                fontFamily = rydFamily,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center
            )
            val overline = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.t,
                fontFamily = rydFamily,
                letterSpacing = 0.sp
            )
            // The largest style at 24sp, centered.
            val numPadButton = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.v,
                fontFamily = rydFamily,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center
            )
            // Same 14sp size as body1, with a different weight.
            val body2 = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.s,
                fontFamily = rydFamily,
                letterSpacing = 0.sp
            )

            // Order must match the private constructor's parameter order. Several entries reuse
            // one instance: subHead, footNote, caption2 and subcaption are all subtitle, so one of
            // them can change only by giving it its own style here.
            return listOf(
                headline,  // 0: headline
                headline,  // 1: headlineU
                title,  // 2: title
                subtitle,  // 3: subtitle
                body1,  // 4: body1
                button,  // 5: button
                numPadButton,  // 6: numPadButton
                body2,  // 7: body2
                overline,  // 8: overline
                TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.s,
                    fontFamily = rydFamily,
                    letterSpacing = 0.sp
                ),  // 9: caption
                subtitle,  // 10: subHead
                subtitle,  // 11: footNote
                subtitle,  // 12: caption2
                subtitle  // 13: subcaption
            )
        }
    }
}
