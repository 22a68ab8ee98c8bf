/*
 * Defines five fixed overlays, each bundling a color set, a token set, a typography and the shared
 * elevations. The theme functions in ThemeKt choose among them for screens, dialogs and surfaces.
 */
package com.cyvilio.ui_library.compose.theme

/**
 * The classic overlays use the Rubik typography; the modern ones the SF Pro typography.
 */
public val PrimaryOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = lightColors, tokens = lightTokens, typography = RydTypography(DefaultFonts), elevations = elevations)
/**
 * Pairs the inverse colors with the dark tokens; MobileAppTheme uses it for raised surfaces.
 */
public val SecondaryOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = inverseColors, tokens = darkTokens, typography = RydTypography(DefaultFonts), elevations = elevations)
/**
 * Differs from PrimaryOverlay only in its dimColors.
 */
public val TertiaryOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = dimColors, tokens = lightTokens, typography = RydTypography(DefaultFonts), elevations = elevations)
/**
 * Shares colors and tokens with PrimaryOverlay and differs only in typography.
 */
public val ModernLightOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = lightColors, tokens = lightTokens, typography = buildTypography(), elevations = elevations)
/**
 * Each modern overlay calls buildTypography itself and so holds its own RydTypography instance.
 */
public val ModernDarkOverlay: RydThemeOverlay =
    RydThemeOverlay(colors = modernDarkColors, tokens = darkTokens, typography = buildTypography(), elevations = elevations)
