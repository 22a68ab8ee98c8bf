/*
 * Fixed dimensions used by RydFab: border width, circle diameter and icon inset.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public object RydFabDefaults {
    public val strokeWidth: Dp = 1.dp
    public val fabSize: Dp = 40.dp
    public val iconPadding: Dp = 12.dp
}
