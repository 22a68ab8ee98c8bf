package com.cyvilio.ui_library.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalUseFallbackRippleImplementation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily

/**
 * The main overlay follows darkTheme (DarkAltOverlay when dark, DarkOverlay otherwise). Dialogs
 * always get ModernLightOverlay and surfaces always get ModernDarkOverlay.
 */
@Composable
public fun RydModernThemeOverlay(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
): Unit = ProvideThemeOverlays(
    themeOverlay = if (darkTheme) DarkAltOverlay else DarkOverlay,
    dialogThemeOverlay = ModernLightOverlay,
    surfaceThemeOverlay = ModernDarkOverlay
) {
    // The default themeOverlay argument is evaluated here, inside the provider above, not at the
    // caller.
    RydThemeOverlay(content = content)
}

/**
 * All three overlays are provided as one value. The local is static, so a new value recomposes the
 * whole subtree, not only the readers.
 */
@Composable
public fun ProvideThemeOverlays(
    themeOverlay: RydThemeOverlay,
    dialogThemeOverlay: RydThemeOverlay,
    surfaceThemeOverlay: RydThemeOverlay,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalRydThemeOverlays provides RydThemeOverlays(themeOverlay, dialogThemeOverlay, surfaceThemeOverlay),
        content = content
    )
}

/**
 * Opt-in is required by LocalUseFallbackRippleImplementation, which is experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun RydThemeOverlay(
    themeOverlay: RydThemeOverlay = RydTheme.themeOverlays.themeOverlay,
    content: @Composable () -> Unit
) {
    // Short screens (up to 580dp high) get the compact dimensions
    val dimensions = if (LocalConfiguration.current.screenHeightDp > 580) {
        defaultDimensions
    } else {
        compactDimensions
    }
    // Turning on the fallback ripple makes Material3 components use the older ripple
    // implementation inside this subtree.
    CompositionLocalProvider(
        LocalRydThemeOverlay provides themeOverlay,
        LocalRydDimensions provides dimensions,
        LocalUseFallbackRippleImplementation provides true,
    ) {
        val colorScheme = lightColorScheme(
            primary = Color.f,
            onPrimary = Color.f,
            secondary = Color.f,
            onSecondary = Color.f,
            tertiary = Color.f,
            background = Color.f,
            onBackground = Color.f,
            surface = Color.f,
            onSurface = Color.f,
            error = Color.f,
            onError = Color.f,
        )
        val fontFamily = FontFamily.c
        val shapes = Material3Shapes
        // This reads the typography of whatever MaterialTheme encloses this call, not the one
        // built below. Sizes and weights are kept and only the font family is replaced.
        val rubikTypography = MaterialTheme.typography
        val typography = Typography(
            displayLarge = rubikTypography.displayLarge.copy(fontFamily = fontFamily),
            displayMedium = rubikTypography.displayMedium.copy(fontFamily = fontFamily),
            displaySmall = rubikTypography.displaySmall.copy(fontFamily = fontFamily),
            headlineLarge = rubikTypography.headlineLarge.copy(fontFamily = fontFamily),
            headlineMedium = rubikTypography.headlineMedium.copy(fontFamily = fontFamily),
            headlineSmall = rubikTypography.headlineSmall.copy(fontFamily = fontFamily),
            titleLarge = rubikTypography.titleLarge.copy(fontFamily = fontFamily),
            titleMedium = rubikTypography.titleMedium.copy(fontFamily = fontFamily),
            titleSmall = rubikTypography.titleSmall.copy(fontFamily = fontFamily),
            bodyLarge = rubikTypography.bodyLarge.copy(fontFamily = fontFamily),
            bodyMedium = rubikTypography.bodyMedium.copy(fontFamily = fontFamily),
            bodySmall = rubikTypography.bodySmall.copy(fontFamily = fontFamily),
            labelLarge = rubikTypography.labelLarge.copy(fontFamily = fontFamily),
            labelMedium = rubikTypography.labelMedium.copy(fontFamily = fontFamily),
            labelSmall = rubikTypography.labelSmall.copy(fontFamily = fontFamily),
        )
        // The Material3 theme wraps the Material theme so components from both libraries pick up
        // these values. Content runs innermost and sees both.
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = shapes,
            typography = typography
        ) {
            val materialColors = androidx.compose.material.Colors(
                primary = Color.f,
                primaryVariant = Color.f,
                secondary = Color.f,
                secondaryVariant = Color.f,
                background = Color.f,
                surface = Color.f,
                error = Color.f,
                onPrimary = Color.f,
                onSecondary = Color.f,
                onBackground = Color.f,
                onSurface = Color.f,
                onError = Color.f,
                isLight = true,
            )
            androidx.compose.material.MaterialTheme(
                colors = materialColors,
                typography = androidx.compose.material.Typography(
                    defaultFontFamily = FontFamily.c
                ),
                shapes = MaterialShapes,
                content = content
            )
        }
    }
}

/**
 * This fallback applies when no ProvideThemeOverlays is above. It holds the same set
 * RydModernThemeOverlay picks when darkTheme is false.
 */
public val LocalRydThemeOverlays: ProvidableCompositionLocal<RydThemeOverlays> =
    staticCompositionLocalOf { RydThemeOverlays(DarkOverlay, ModernLightOverlay, ModernDarkOverlay) }

public val LocalRydThemeOverlay: ProvidableCompositionLocal<RydThemeOverlay> =
    staticCompositionLocalOf { DarkOverlay }

/**
 * Outside RydThemeOverlay the screen-height check never runs, so defaultDimensions applies even on
 * short screens.
 */
public val LocalRydDimensions: ProvidableCompositionLocal<RydDimensions> =
    staticCompositionLocalOf { defaultDimensions }
