package com.cyvilio.ui_library.compose.theme

/**
 * These three overlays use DefaultFonts typography. The overlays from DarkOverlay on use
 * buildTypography, which is based on ModernFonts.
 */
public val PrimaryOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = lightColors, tokens = darkTokens, typography = RydTypography(DefaultFonts), elevations = elevations)
public val SecondaryOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = inverseColors, tokens = darkTokens, typography = RydTypography(DefaultFonts), elevations = elevations)
public val TertiaryOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = dimColors, tokens = darkTokens, typography = RydTypography(DefaultFonts), elevations = elevations)
public val DarkOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = lightColorsVariant, tokens = darkTokens, typography = buildTypography(), elevations = elevations)
/**
 * This differs from DarkOverlay only in using lightTokens.
 */
public val DarkAltOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = lightColorsVariant, tokens = lightTokens, typography = buildTypography(), elevations = elevations)
public val ModernLightOverlay: RydThemeOverlay = RydThemeOverlay(modernColors, darkTokens, buildTypography(), elevations)
public val ModernDarkOverlay: RydThemeOverlay = RydThemeOverlay(darkModernColors, darkTokens, buildTypography(), elevations)
