package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings

import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable

import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The ripple colour comes from textSecondary rather than the surrounding content color, so ripples
 * look the same over any text color; the alpha is the default ripple alpha for that colour.
 */
private val SecondaryRippleTheme: RippleConfiguration
    @Composable
    get() = RippleConfiguration(color = RydTheme.colors.textSecondary)
