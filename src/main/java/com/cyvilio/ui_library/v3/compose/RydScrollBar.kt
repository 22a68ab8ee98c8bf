package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.base_scrollbars.AppScrollBars
import com.cyvilio.ui_library.v3.compose.base_scrollbars.ScrollBarExt
import com.cyvilio.ui_library.v3.compose.base_scrollbars.rememberDraggableScroller

/**
 * Draws a scrollbar for this list. The thumb fraction and the drag scroller both get viewportSize,
 * so they map fractions to scroll positions the same way.
 */
@Composable
internal fun LazyListState.RydScrollBar(modifier: Modifier,
                            color: RydScrollBarColor =
                                   RydScrollBarColor( trackColor  = RydTheme.colorTokens.scrollbar.background,
                                                      activeColor = RydTheme.colorTokens.scrollbar.scrollBar,
                                                      inActiveColor = RydTheme.colorTokens.scrollbar.scrollBar,
                                                   ),
                            viewportSize: Int) {
    val thumbFraction = ScrollBarExt(state = this, parentSize = viewportSize)

    // Setter used while the thumb is dragged; it scrolls the list to the new fraction
    val fractionSetter: (newFraction: Float) -> Unit = rememberDraggableScroller(viewportSize)

    AppScrollBars( this,
                    modifier = modifier,
                    thumbFraction,
                    color.trackColor,
                    color.activeColor,
                   color.inActiveColor,
                   onFractionChange = fractionSetter)
}
