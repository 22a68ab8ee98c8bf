package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.cyvilio.ui_library.R

public val DefaultFonts: RydFonts = RydFonts(
    rydFontRegular = Font(R.font.rubik_regular, FontWeight.r),
    rydFontMedium = Font(R.font.rubik_medium, FontWeight.s),
    rydFontSemiBold = Font(R.font.rubik_semi_bold, FontWeight.t),
    rydFontBold = Font(R.font.rubik_bold, FontWeight.u),
    rydFontLight = Font(R.font.rubik_light, FontWeight.v),
)

/**
 * Regular and medium point to the same file with the same weight. Light points to the bold file.
 */
public val ModernFonts: RydFonts = RydFonts(
    rydFontRegular = Font(R.font.sf_pro_display_medium, FontWeight.s),
    rydFontMedium = Font(R.font.sf_pro_display_medium, FontWeight.s),
    rydFontSemiBold = Font(R.font.sf_pro_display_semibold, FontWeight.t),
    rydFontBold = Font(R.font.sf_pro_display_bold, FontWeight.u),
    rydFontLight = Font(R.font.sf_pro_display_bold, FontWeight.v),
)


/**
 * Each call builds a new RydTypography, so every overlay that calls it holds its own instance. All
 * styles share one ModernFonts family.
 */
internal fun buildTypography(): RydTypography {
    val fontFamily = ModernFonts.let {
        // Within this family, Compose picks the font whose weight best matches a style's
        // fontWeight.
        FontFamily(listOf(it.rydFontMedium, it.rydFontSemiBold, it.rydFontBold, it.rydFontLight, it.rydFontRegular))
    }
    // Line height is font size plus 2sp (17→19, 27→29, 23→25, 15→17, 13→15), except small, where
    // 10sp text has an 8sp line height. Button, numPadButton and info set no line height, so it
    // stays unspecified.
    return RydTypography(
        body = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            letterSpacing = 0.5.sp,
            textDecoration = TextDecoration.c_3,
            lineHeight = 19.sp,
        ),
        headline = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            letterSpacing = 0.5.sp,
            lineHeight = 19.sp,
        ),
        title = TextStyle(
            fontSize = 27.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            lineHeight = 29.sp,
        ),
        subtitle = TextStyle(
            fontSize = 23.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            lineHeight = 25.sp,
        ),
        well = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.s,
            fontFamily = fontFamily,
            lineHeight = 19.sp,
        ),
        value = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.t,
            fontFamily = fontFamily,
            lineHeight = 19.sp,
        ),
        button = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            letterSpacing = 0.sp,
        ),
        numPadButton = TextStyle(
            fontSize = 24.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
        ),
        info = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.t,
            fontFamily = fontFamily,
            letterSpacing = 0.sp,
        ),
        description = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            lineHeight = 17.sp,
        ),
        caption = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.s,
            fontFamily = fontFamily,
            lineHeight = 15.sp,
        ),
        caption2 = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            lineHeight = 15.sp,
        ),
        navigation = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.s,
            fontFamily = fontFamily,
            lineHeight = 17.sp,
        ),
        small = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.v,
            fontFamily = fontFamily,
            lineHeight = 8.sp,
        ),
    )
}
