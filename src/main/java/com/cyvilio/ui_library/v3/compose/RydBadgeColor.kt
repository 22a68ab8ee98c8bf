/*
 * Wraps the badge background in a class with value equality, so two instances that hold the same
 * color compare equal and hash alike.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
class RydBadgeColor(
  val background: Color,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RydBadgeColor) return false

    if (background != other.background) return false

    return true
  }

  override fun hashCode(): Int = background.hashCode()

  override fun toString(): String = "RydBadgeColor(background=$background)"
}
