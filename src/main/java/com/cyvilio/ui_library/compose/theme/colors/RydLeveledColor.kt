package com.cyvilio.ui_library.compose.theme.colors

import androidx.compose.ui.graphics.Color

// The Class of how a leveled color will be displayed
class RydLeveledColor(
    val level: Int,
    val color: Long,
) {
    /**
     * The hash is 31 * level plus the hash of color, so a level of 2 contributes 62.
     */
    override fun hashCode(): Int {
        val result = level.hashCode() * 31
        return result + color.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RydLeveledColor) return false

        // Levels are compared first, as plain Ints, before the Color.c call on color.
        if (level != other.level) return false
        if (!Color.c(color, other.color)) return false

        return true
    }

    override fun toString(): String {
        return "RydLeveledColor(level=$level, color=${Color.i(
            color)})"
    }


}
