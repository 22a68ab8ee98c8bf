/*
 * Holds the eight colours a chip needs: a default and a selected value each for the container,
 * stroke and text, plus two colours used only by the radio dot. RydChipImpl reads either the
 * default or the selected field, depending on its checked flag. Equality, hashing and the text
 * form are written by hand over all eight fields, so two instances with equal colours compare
 * equal and hash alike, which together with @Stable lets Compose treat an equal palette as
 * unchanged.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
public class RydChipColors(
    public val defaultContainerColor: Color,
    public val selectedContainerColor: Color,
    public val defaultStrokeColor: Color,
    public val selectedStrokeColor: Color,
    public val defaultTextColor: Color,
    public val selectedTextColor: Color,
    public val radioButtonContainerColor: Color,
    public val radioButtonContentColor: Color
) {
    /**
     * Returns true at once for the same instance; otherwise it compares all eight fields in
     * declaration order and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RydChipColors) return false

        if (defaultContainerColor != other.defaultContainerColor) return false
        if (selectedContainerColor != other.selectedContainerColor) return false
        if (defaultStrokeColor != other.defaultStrokeColor) return false
        if (selectedStrokeColor != other.selectedStrokeColor) return false
        if (defaultTextColor != other.defaultTextColor) return false
        if (selectedTextColor != other.selectedTextColor) return false
        if (radioButtonContainerColor != other.radioButtonContainerColor) return false
        if (radioButtonContentColor != other.radioButtonContentColor) return false

        return true
    }

    /**
     * Folds the same eight fields that equals compares with the usual multiplier of 31, so equal
     * instances always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = defaultContainerColor.hashCode()
        result = 31 * result + selectedContainerColor.hashCode()
        result = 31 * result + defaultStrokeColor.hashCode()
        result = 31 * result + selectedStrokeColor.hashCode()
        result = 31 * result + defaultTextColor.hashCode()
        result = 31 * result + selectedTextColor.hashCode()
        result = 31 * result + radioButtonContainerColor.hashCode()
        result = 31 * result + radioButtonContentColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "RydChipColors(defaultContainerColor=$defaultContainerColor, " +
            "selectedContainerColor=$selectedContainerColor, defaultStrokeColor=$defaultStrokeColor, " +
            "selectedStrokeColor=$selectedStrokeColor, " +
            "defaultTextColor=$defaultTextColor, selectedTextColor=$selectedTextColor, " +
            "radioButtonContainerColor=$radioButtonContainerColor, " +
            "radioButtonContentColor=$radioButtonContentColor)"
    }
}
