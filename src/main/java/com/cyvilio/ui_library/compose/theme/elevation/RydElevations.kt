package com.cyvilio.ui_library.compose.theme.elevation

import androidx.compose.runtime.Immutable
import com.cyvilio.ui_library.compose.theme.elevation.token.RydElevation

@Immutable
data class RydElevations(
    val elevations: List<RydLeveledElevation>,
) {
    /**
     * Searches in the [elevations] for the corresponding [RydElevation] for the given [level].
     */
    fun findByLevel(
        level: Int,
    ): RydElevation {
        // Throws NoSuchElementException when no entry has this level; with duplicate levels, the
        // earliest entry wins.
        return elevations.first { it.level == level }.elevation
    }
}
