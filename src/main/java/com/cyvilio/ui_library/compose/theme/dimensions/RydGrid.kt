package com.cyvilio.ui_library.compose.theme.dimensions

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The spacing grid of the modern screens: steps of 4 and 8 dp, plus the few fixed sizes the
 * screens share.
 */
object RydGrid {
    val extraSmall: Dp = 4.dp
    val small: Dp = 8.dp
    val medium: Dp = 16.dp
    val large: Dp = 24.dp
    val extraLarge: Dp = 32.dp
    val extraExtraLarge: Dp = 48.dp
    val huge: Dp = 64.dp

    val iconSize: Dp = 24.dp
    val indicatorSize: Dp = 8.dp
    val loaderSize: Dp = 48.dp
    val buttonMinHeight: Dp = 48.dp
    val bannerMaxHeight: Dp = 200.dp
}
