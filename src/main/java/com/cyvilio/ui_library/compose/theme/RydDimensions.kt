package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.unit.Dp
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid

/**
 * Layout sizes read through RydTheme.dimensions. Every field is a Compose Dp, so the values scale
 * with screen density.
 */
data class RydDimensions(
    val gridSize: Dp,
    /**
     * Modern grid sizes
     */
    val modernGrid: RydGrid,
    val defaultScreenTopPadding: Dp,
    val defaultScreenBottomPadding: Dp,
    val defaultScreenStartPadding: Dp,
    val defaultScreenEndPadding: Dp,
    val rydButtonDefaultVerticalMargin: Dp,
)
