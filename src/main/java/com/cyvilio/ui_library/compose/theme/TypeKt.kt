package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import com.cyvilio.ui_library.R

/** Rubik, the font of the classic screens. */
public val DefaultFonts: RydFonts = RydFonts(
    rydFontLight = Font(R.font.rubik_light, FontWeight.Light),
    rydFontRegular = Font(R.font.rubik_regular, FontWeight.Normal),
    rydFontMedium = Font(R.font.rubik_medium, FontWeight.Medium),
    rydFontSemiBold = Font(R.font.rubik_semi_bold, FontWeight.SemiBold),
    rydFontBold = Font(R.font.rubik_bold, FontWeight.Bold),
)

/** SF Pro Display, the font of the modern screens (it ships in medium, semibold and bold). */
public val ModernFonts: RydFonts = RydFonts(
    rydFontLight = Font(R.font.sf_pro_display_medium, FontWeight.Light),
    rydFontRegular = Font(R.font.sf_pro_display_medium, FontWeight.Normal),
    rydFontMedium = Font(R.font.sf_pro_display_medium, FontWeight.Medium),
    rydFontSemiBold = Font(R.font.sf_pro_display_semibold, FontWeight.SemiBold),
    rydFontBold = Font(R.font.sf_pro_display_bold, FontWeight.Bold),
)

internal fun buildTypography(): RydTypography = RydTypography(ModernFonts)
