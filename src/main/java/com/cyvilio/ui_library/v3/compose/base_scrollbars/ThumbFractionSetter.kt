/*
 * Exposes a float state as a (Float) -> Unit callback that stores each value passed to it.
 */
package com.cyvilio.ui_library.v3.compose.base_scrollbars

import androidx.compose.runtime.MutableFloatState

internal class ThumbFractionSetter(
  private val fractionState: MutableFloatState
) : (Float) -> Unit {
  override fun invoke(newFraction: Float) {
    fractionState.floatValue = newFraction
  }
}
