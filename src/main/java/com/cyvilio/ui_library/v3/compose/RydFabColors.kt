/*
 * Holds the six colors of a FAB, three for the enabled state and three for the disabled state. It
 * is marked @Immutable so Compose can treat it as stable. equals and hashCode cover all six
 * fields, so a newly built instance with the same colors, such as the default created on each
 * RydFab call, compares equal to the previous one.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
public class RydFabColors(
    public val containerColor: Color,
    public val iconColor: Color,
    public val strokeColor: Color,
    public val disabledContainerColor: Color,
    public val disabledStrokeColor: Color,
    public val disabledIconColor: Color,
) {
    /**
     * Two instances are equal only if all six colors match; reference identity is a shortcut.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RydFabColors) return false

        if (containerColor != other.containerColor) return false
        if (iconColor != other.iconColor) return false
        if (strokeColor != other.strokeColor) return false
        if (disabledContainerColor != other.disabledContainerColor) return false
        if (disabledStrokeColor != other.disabledStrokeColor) return false
        if (disabledIconColor != other.disabledIconColor) return false

        return true
    }

    /**
     * Combines the same six fields with the 31 multiplier, so objects that are equal always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = containerColor.hashCode()
        result = 31 * result + iconColor.hashCode()
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + disabledContainerColor.hashCode()
        result = 31 * result + disabledStrokeColor.hashCode()
        result = 31 * result + disabledIconColor.hashCode()
        return result
    }

    /**
     * Lists every field by name, which helps when comparing instances in logs.
     */
    override fun toString(): String {
        return "RydFabColors(containerColor=$containerColor, iconColor=$iconColor, strokeColor=$strokeColor, " +
                "disabledContainerColor=$disabledContainerColor, disabledStrokeColor=$disabledStrokeColor, " +
                "disabledIconColor=$disabledIconColor)"
    }
}
