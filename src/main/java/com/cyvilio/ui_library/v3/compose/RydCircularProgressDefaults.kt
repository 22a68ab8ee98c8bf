/*
 * Provides the circular progress defaults: a 4.dp stroke width visible only inside this module,
 * and colours read from the theme.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cyvilio.ui_library.compose.theme.RydTheme

public object RydCircularProgressDefaults {
    internal val strokeWidth: Dp = 4.dp

    @Composable
    public fun colors(): RydCircularProgressColors =
        RydCircularProgressColors(
            RydTheme.colorTokens.progress.fill,
            RydTheme.colorTokens.progress.background
        )
}
