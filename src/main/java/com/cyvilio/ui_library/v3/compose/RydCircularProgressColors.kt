/*
 * Pairs the fill and background colours of a circular progress indicator, with equality, hashing
 * and the text form written by hand over both fields so instances with equal colours are
 * interchangeable.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * This container of color properties is [Stable].
 */
@Stable
public class RydCircularProgressColors(public val fill: Color, public val background: Color) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RydCircularProgressColors) return false

        if (fill != other.fill) return false
        if (background != other.background) return false

        return true
    }

    /**
     * Combines fill, then background, with the multiplier of 31, using the same fields equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = fill.hashCode()
        result = 31 * result + background.hashCode()
        return result
    }

    override fun toString(): String {
        return "RydCircularProgressColors(fill=$fill, background=$background)"
    }
}
