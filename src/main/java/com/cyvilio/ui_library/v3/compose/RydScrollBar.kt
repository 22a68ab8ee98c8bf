package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.base_scrollbars.AppScrollBars
import com.cyvilio.ui_library.v3.compose.base_scrollbars.ScrollBarExt
import com.cyvilio.ui_library.v3.compose.base_scrollbars.rememberDraggableScroller

/**
 * Draws a scrollbar for this list. The thumb fraction and the drag scroller both get visibleItemsCount,
 * so they map fractions to scroll positions the same way.
 */
@Composable
fun RydScrollBar(state: LazyListState,
                            modifier: Modifier,
                            color: RydScrollBarColor =
                                   RydScrollBarColor( trackColor  = RydTheme.colorTokens.scrollbar.background,
                                                      activeColor = RydTheme.colorTokens.scrollbar.scrollBar,
                                                      inActiveColor = RydTheme.colorTokens.scrollbar.scrollBar,
                                                   ),
                            visibleItemsCount: Int) {
    val thumbFraction = ScrollBarExt(state = state, parentSize = visibleItemsCount)

    // Setter used while the thumb is dragged; it scrolls the list to the new fraction
    val fractionSetter: (newFraction: Float) -> Unit = state.rememberDraggableScroller(visibleItemsCount)

    AppScrollBars( state,
                    modifier = modifier,
                    thumbFraction = thumbFraction,
                    trackColor = color.trackColor,
                    activeColor = color.activeColor,
                    inActiveColor = color.inActiveColor,
                   onFractionChange = fractionSetter)
}
