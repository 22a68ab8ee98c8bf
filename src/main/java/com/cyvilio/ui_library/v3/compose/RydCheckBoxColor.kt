/*
 * Holds the colors a checkbox uses: three for the checked state (border, checkmark and background)
 * and two for the unchecked state, which has no checkmark color. Equality compares each field.
 * equals, hashCode and toString list the five fields in the same order.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
class RydCheckBoxColor(
  val checkedBorderColor: Color,
  val checkedCheckmarkColor: Color,
  val checkedBackgroundColor: Color,
  val uncheckedBorderColor: Color,
  val uncheckedBackgroundColor: Color,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RydCheckBoxColor) return false

    if (checkedBorderColor != other.checkedBorderColor) return false
    if (checkedCheckmarkColor != other.checkedCheckmarkColor) return false
    if (checkedBackgroundColor != other.checkedBackgroundColor) return false
    if (uncheckedBorderColor != other.uncheckedBorderColor) return false
    if (uncheckedBackgroundColor != other.uncheckedBackgroundColor) return false

    return true
  }

  /**
   * Multiplies the running result by 31 before adding each field's hash, so swapping two colors
   * usually gives a different hash.
   */
  override fun hashCode(): Int {
    var result = checkedBorderColor.hashCode()
    result = 31 * result + checkedCheckmarkColor.hashCode()
    result = 31 * result + checkedBackgroundColor.hashCode()
    result = 31 * result + uncheckedBorderColor.hashCode()
    result = 31 * result + uncheckedBackgroundColor.hashCode()
    return result
  }

  override fun toString(): String = buildString {
    append("RydCheckBoxColor(")
    append("checkedBorderColor=$checkedBorderColor, ")
    append("checkedCheckmarkColor=$checkedCheckmarkColor, ")
    append("checkedBackgroundColor=$checkedBackgroundColor, ")
    append("uncheckedBorderColor=$uncheckedBorderColor, ")
    append("uncheckedBackgroundColor=$uncheckedBackgroundColor")
    append(")")
  }
}
