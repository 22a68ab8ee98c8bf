/*
 * Records the vertical extent of a laid-out node in root coordinates and stores its top and bottom
 * edges together in one ScrollbarTrack value.
 */
package com.cyvilio.ui_library.v3.compose.base_scrollbars

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

internal class ScrollbarTrackUpdater(
  private val trackState: MutableState<ScrollbarTrack>
) : (LayoutCoordinates) -> Unit {
  override fun invoke(layoutCoordinates: LayoutCoordinates) {
    val position = layoutCoordinates.positionInRoot()
    val start = position.y
    // The end is the start plus the pixel height. For example, a start of 100f and a height of 400
    // give an end of 500f.
    val end = start + layoutCoordinates.size.height
    // start is packed into the high 32 bits, end into the low 32 bits
    trackState.value = ScrollbarTrack(
      (start.toRawBits().toLong() shl 32) or (end.toRawBits().toLong() and 0xffffffffL)
    )
  }
}
