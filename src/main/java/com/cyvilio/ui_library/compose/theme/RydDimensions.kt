package com.cyvilio.ui_library.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid

/**
 * Layout sizes read through RydTheme.dimensions. Every field is a Compose Dp, so the values scale
 * with screen density.
 */
@Immutable
data class RydDimensions(
    /** The base spacing unit (8 dp); screens use multiples of it. */
    val spacing: Dp,
    /** The named steps of the spacing grid. */
    val grid: RydGrid,
    /** Padding between the screen edges and the content. */
    val screenPadding: Dp,
    val cornerRadius: Dp,
)
