/*
 * Wraps the Material Switch so that its thumb and track colors come from the theme palette and
 * neutral. The inner Switch gets its ripple from RydSwitchRippleTheme, which is supplied through a
 * composition local.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.neutral

/**
 * [Switch] with the library's styling
 */
@Composable
fun RydSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // The provider scopes the ripple override to this block, so only the inner Switch sees
    // RydSwitchRippleTheme and callers keep their own ripple.
    CompositionLocalProvider(LocalRippleConfiguration provides RydSwitchRippleTheme) {
        // Track alphas of 1f keep the checked accent and unchecked neutral tracks fully opaque;
        // disabled tracks fade to accent at 0.2 and neutral at 0.3 behind neutral thumbs.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = RydTheme.colors.primary,
                checkedTrackColor = RydTheme.colors.accent,
                checkedTrackAlpha = 1f,
                uncheckedThumbColor = RydTheme.colors.primary,
                uncheckedTrackColor = neutral,
                uncheckedTrackAlpha = 1f,
                disabledCheckedThumbColor = neutral,
                disabledCheckedTrackColor = RydTheme.colors.accent.copy(alpha = 0.2f),
                disabledUncheckedThumbColor = neutral,
                disabledUncheckedTrackColor = neutral.copy(alpha = 0.3f)
            )
        )
    }
}
