/*
 * Publishes a set of three RydThemeOverlay values (screen, dialog and surface) through composition
 * locals, and turns one chosen overlay into Material 3 and Material 2 themes. MobileAppTheme and
 * ModernThemeOverlay each fix a set with ProvideThemeOverlays, then call ProvideThemeOverlay
 * inside it. ProvideThemeOverlay publishes that overlay and height-based dimensions, maps the
 * overlay's colors and typography onto both Material libraries, and nests the Material 2 theme
 * inside the Material 3 one so content can use either. The set must be provided above
 * ProvideThemeOverlay for its default argument to pick the new screen overlay; otherwise the
 * static fallbacks at the end of this file apply.
 */
package com.cyvilio.ui_library.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration

/**
 * The theme of the app's classic screens: the primary overlay for the screen, the modern light
 * overlay for dialogs and the secondary (inverse) overlay for raised surfaces.
 */
@Composable
public fun MobileAppTheme(
    content: @Composable () -> Unit
): Unit = ProvideThemeOverlays(
    themeOverlay = PrimaryOverlay,
    dialogThemeOverlay = ModernLightOverlay,
    surfaceThemeOverlay = SecondaryOverlay,
) {
    // This call sits inside the provider lambda because its default themeOverlay argument is
    // evaluated here, after the new overlay set is in place.
    ProvideThemeOverlay(content = content)
}

/**
 * The theme of the modern screens. The main overlay follows darkMode; dialogs always get
 * ModernLightOverlay and surfaces always get ModernDarkOverlay.
 */
@Composable
public fun ModernThemeOverlay(
    darkMode: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
): Unit = ProvideThemeOverlays(
    themeOverlay = if (darkMode) ModernDarkOverlay else ModernLightOverlay,
    dialogThemeOverlay = ModernLightOverlay,
    surfaceThemeOverlay = ModernDarkOverlay
) {
    // With darkMode true, the screen and surface overlays are both ModernDarkOverlay; with false,
    // the screen and dialog overlays are both ModernLightOverlay.
    ProvideThemeOverlay(content = content)
}

/**
 * Only publishes the overlay set and builds no Material theme, so callers still need
 * ProvideThemeOverlay inside content for Material components to pick up the overlay.
 */
@Composable
public fun ProvideThemeOverlays(
    themeOverlay: RydThemeOverlay,
    dialogThemeOverlay: RydThemeOverlay,
    surfaceThemeOverlay: RydThemeOverlay,
    content: @Composable () -> Unit
) {
    // A new RydThemeOverlays is built on each recomposition, and because the local is static, a
    // changed value recomposes the whole content instead of only its readers.
    CompositionLocalProvider(
        LocalRydThemeOverlays provides RydThemeOverlays(themeOverlay, dialogThemeOverlay, surfaceThemeOverlay),
        content = content
    )
}

/**
 * Provides one overlay (by default the screen overlay of the enclosing overlay set) together with
 * the dimensions and Material themes built from it.
 */
@Composable
public fun ProvideThemeOverlay(
    themeOverlay: RydThemeOverlay = RydTheme.themeOverlays.themeOverlay,
    content: @Composable () -> Unit
) {
    // Short screens (up to 580dp high) get the compact dimensions
    val dimensions = if (LocalConfiguration.current.screenHeightDp > 580) {
        // Strictly greater than 580, so a 640dp-high screen gets the default dimensions, while one
        // exactly 580dp high gets the compact ones.
        defaultDimensions
    } else {
        compactDimensions
    }
    val colors = themeOverlay.colors
    val rydTypography = themeOverlay.typography
    // The overlay and dimensions are provided outside both Material themes, so everything in
    // content can read them along with the Material values.
    CompositionLocalProvider(
        LocalRydThemeOverlay provides themeOverlay,
        LocalRydDimensions provides dimensions,
    ) {
        // lightColorScheme is used for every overlay, including ModernDarkOverlay; only the listed
        // roles come from the overlay, tertiary comes from accent, and all other roles keep
        // lightColorScheme defaults.
        val colorScheme = lightColorScheme(
            primary = colors.primary,
            onPrimary = colors.onPrimary,
            secondary = colors.secondary,
            onSecondary = colors.onSecondary,
            tertiary = colors.accent,
            background = colors.background,
            onBackground = colors.onBackground,
            surface = colors.surface,
            onSurface = colors.onSurface,
            error = colors.error,
            onError = colors.white,
        )
        // Several Material 3 roles share one source: headline fills displayLarge and
        // headlineLarge, title fills headlineMedium and titleLarge, and body1 fills bodyLarge and
        // bodyMedium; unlisted roles keep Typography defaults.
        val typography = Typography(
            displayLarge = rydTypography.headline,
            headlineLarge = rydTypography.headline,
            headlineMedium = rydTypography.title,
            headlineSmall = rydTypography.subtitle,
            titleLarge = rydTypography.title,
            titleMedium = rydTypography.subtitle,
            titleSmall = rydTypography.subHead,
            bodyLarge = rydTypography.body1,
            bodyMedium = rydTypography.body1,
            bodySmall = rydTypography.body2,
            labelLarge = rydTypography.button,
            labelMedium = rydTypography.caption2,
            labelSmall = rydTypography.overline,
        )
        // The names are fully qualified because this file uses both the material3 and the Material
        // 2 MaterialTheme, Typography and color types.
        androidx.compose.material3.MaterialTheme(
            colorScheme = colorScheme,
            shapes = Material3Shapes,
            typography = typography
        ) {
            // isLight is fixed to true whatever the overlay, and secondaryVariant repeats
            // secondary, while primaryVariant takes primaryDark.
            val materialColors = androidx.compose.material.Colors(
                primary = colors.primary,
                primaryVariant = colors.primaryDark,
                secondary = colors.secondary,
                secondaryVariant = colors.secondary,
                background = colors.background,
                surface = colors.surface,
                error = colors.error,
                onPrimary = colors.onPrimary,
                onSecondary = colors.onSecondary,
                onBackground = colors.onBackground,
                onSurface = colors.onSurface,
                onError = colors.white,
                isLight = true,
            )
            // Here caption maps to caption, whereas the Material 3 labelMedium above takes
            // caption2; h1 to h4 keep Material 2 defaults.
            androidx.compose.material.MaterialTheme(
                colors = materialColors,
                typography = androidx.compose.material.Typography(
                    h5 = rydTypography.headline,
                    h6 = rydTypography.title,
                    subtitle1 = rydTypography.subtitle,
                    subtitle2 = rydTypography.subHead,
                    body1 = rydTypography.body1,
                    body2 = rydTypography.body2,
                    button = rydTypography.button,
                    caption = rydTypography.caption,
                    overline = rydTypography.overline,
                ),
                shapes = MaterialShapes,
                content = content
            )
        }
    }
}

/**
 * This fallback applies when no ProvideThemeOverlays is above: the overlay set of MobileAppTheme.
 */
public val LocalRydThemeOverlays: ProvidableCompositionLocal<RydThemeOverlays> =
    staticCompositionLocalOf { RydThemeOverlays(PrimaryOverlay, ModernLightOverlay, SecondaryOverlay) }

/**
 * This fallback matches the screen overlay of the fallback set above, so reads outside any
 * provider agree with each other.
 */
public val LocalRydThemeOverlay: ProvidableCompositionLocal<RydThemeOverlay> =
    staticCompositionLocalOf { PrimaryOverlay }

/**
 * Outside ProvideThemeOverlay the screen-height check never runs, so defaultDimensions applies even
 * on short screens.
 */
public val LocalRydDimensions: ProvidableCompositionLocal<RydDimensions> =
    staticCompositionLocalOf { defaultDimensions }
