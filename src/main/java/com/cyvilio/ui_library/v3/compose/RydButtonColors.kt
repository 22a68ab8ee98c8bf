/*
 * Holds the eight colors a button uses, four for the enabled state and four for the disabled
 * state, as one value compared field by field. equals, hashCode and toString each cover all eight
 * fields in the same order. A new field must be added to all three, or equal instances could hash
 * differently.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class RydButtonColors(
  val containerColor: Color,
  val textColor: Color,
  val iconColor: Color,
  val strokeColor: Color,
  val disabledContainerColor: Color,
  val disabledTextColor: Color,
  val disabledStrokeColor: Color,
  val disabledIconColor: Color,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RydButtonColors) return false

    if (containerColor != other.containerColor) return false
    if (textColor != other.textColor) return false
    if (iconColor != other.iconColor) return false
    if (strokeColor != other.strokeColor) return false
    if (disabledContainerColor != other.disabledContainerColor) return false
    if (disabledTextColor != other.disabledTextColor) return false
    if (disabledStrokeColor != other.disabledStrokeColor) return false
    if (disabledIconColor != other.disabledIconColor) return false

    return true
  }

  /**
   * Folds in each field with the usual multiply-by-31 step. For two fields a and b the result is
   * 31 * hash(a) + hash(b), so field order changes the result.
   */
  override fun hashCode(): Int {
    var result = containerColor.hashCode()
    result = 31 * result + textColor.hashCode()
    result = 31 * result + iconColor.hashCode()
    result = 31 * result + strokeColor.hashCode()
    result = 31 * result + disabledContainerColor.hashCode()
    result = 31 * result + disabledTextColor.hashCode()
    result = 31 * result + disabledStrokeColor.hashCode()
    result = 31 * result + disabledIconColor.hashCode()
    return result
  }

  /**
   * Prints every field as name=value, separated by commas.
   */
  override fun toString(): String = buildString {
    append("RydButtonColors(")
    append("containerColor=$containerColor, ")
    append("textColor=$textColor, ")
    append("iconColor=$iconColor, ")
    append("strokeColor=$strokeColor, ")
    append("disabledContainerColor=$disabledContainerColor, ")
    append("disabledTextColor=$disabledTextColor, ")
    append("disabledStrokeColor=$disabledStrokeColor, ")
    append("disabledIconColor=$disabledIconColor")
    append(")")
  }
}
