package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Both ripple color and alpha come from grayTwo rather than the surrounding content color, so
 * ripples look the same over any text color.
 */
private object SecondaryRippleTheme : RippleTheme {

    @Composable
    override fun defaultColor(): Color {
        val contentColor = RydTheme.colors.textSecondary
        // isLight selects the light- or dark-theme ripple variant.
        return RippleTheme.defaultRippleColor(contentColor, MaterialTheme.colors.isLight)
    }

    @Composable
    override fun rippleAlpha(): RippleAlpha {
        val contentColor = RydTheme.colors.textSecondary
        return RippleTheme.defaultRippleAlpha(contentColor, MaterialTheme.colors.isLight)
    }
}
