/*
 * Scrolls a lazy list to the item picked by a thumb fraction, which it scales by the size value
 * and truncates to an index.
 */
package com.cyvilio.ui_library.v3.compose.base_scrollbars

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal suspend fun scrollToThumbFraction(
  thumbFraction: MutableFloatState,
  viewportSize: MutableState<Int>,
  listState: LazyListState,
) {
  // A NaN fraction leaves the list where it is.
  if (thumbFraction.floatValue.isNaN()) return
  // For example, a fraction of 0.25 with a size of 40 gives 10.0, so the list scrolls to item 10.
  val targetIndex = (thumbFraction.floatValue * viewportSize.value).toInt()
  listState.scrollToItem(targetIndex)
}
