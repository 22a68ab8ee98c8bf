package com.cyvilio.ui_library.compose.theme.elevation

import androidx.compose.runtime.Immutable
import com.cyvilio.ui_library.compose.theme.elevation.token.RydElevation

/**
 * An elevation together with the level it belongs to.
 */
@Immutable
data class RydLeveledElevation(
    /**
     * Level used to look up the elevation in [RydElevations].
     */
    val level: Int,
    /**
     * Elevation for this level.
     */
    val elevation: RydElevation,
)
