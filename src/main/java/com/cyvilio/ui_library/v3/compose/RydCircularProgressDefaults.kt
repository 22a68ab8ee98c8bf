package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Composable

import com.cyvilio.ui_library.compose.theme.RydTheme

public object RydCircularProgressDefaults {
    /**
     * A bare Float carries no unit. Being internal, it is read only inside this module.
     */
    internal val strokeWidth: Float = 4f

    /**
     * Reads the current RydTheme, so it must be called during composition.
     */
    @Composable
    public fun colors(): RydCircularProgressColors =
        RydCircularProgressColors(
            RydTheme.colorTokens.progress.fill,
            RydTheme.colorTokens.progress.background
        )
}
