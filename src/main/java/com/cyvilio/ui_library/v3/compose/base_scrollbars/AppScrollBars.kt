@file:JvmName("AppScrollBarsKt")

package com.cyvilio.ui_library.v3.compose.base_scrollbars

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

private val ScrollbarWidth = 4.dp
private const val MIN_THUMB_FRACTION = 0.1f

/**
 * The vertical extent of the scrollbar track in root coordinates: start in the high 32 bits, end in
 * the low 32 bits (see ScrollbarTrackUpdater).
 */
@JvmInline
value class ScrollbarTrack(val packedValue: Long) {
    val start: Float get() = Float.fromBits((packedValue ushr 32).toInt())
    val end: Float get() = Float.fromBits((packedValue and 0xffffffffL).toInt())
    val size: Float get() = end - start
}

/**
 * The scroll position of the list as a fraction of its itemsCount items: 0 at the top, and the
 * first visible item's index (plus the part of it scrolled away) over itemsCount below.
 */
@Composable
fun ScrollBarExt(state: LazyListState, parentSize: Int): Float {
    val fraction by remember(state, parentSize) {
        derivedStateOf {
            if (parentSize <= 0) {
                0f
            } else {
                val itemSize = state.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
                val scrolledPart = if (itemSize > 0) state.firstVisibleItemScrollOffset.toFloat() / itemSize else 0f
                ((state.firstVisibleItemIndex + scrolledPart) / parentSize).coerceIn(0f, 1f)
            }
        }
    }
    return fraction
}

/**
 * Returns the setter a dragged thumb calls with its new fraction; each new fraction scrolls the list
 * to the item at that fraction of itemsCount.
 */
@Composable
fun LazyListState.rememberDraggableScroller(itemsCount: Int): (Float) -> Unit {
    val listState = this
    val thumbFraction = remember { mutableFloatStateOf(Float.NaN) }
    val viewportSize = remember { mutableStateOf(itemsCount) }
    viewportSize.value = itemsCount
    LaunchedEffect(listState) {
        snapshotFlow { thumbFraction.floatValue }.collect {
            scrollToThumbFraction(thumbFraction, viewportSize, listState)
        }
    }
    return remember { ThumbFractionSetter(thumbFraction) }
}

/**
 * A thin vertical scrollbar for a lazy list: the track, and a thumb as long as the visible share of
 * the list at thumbFraction. Dragging or tapping the track reports the touched fraction through
 * onFractionChange; the thumb uses activeColor while dragged.
 */
@Composable
fun AppScrollBars(
    state: LazyListState,
    modifier: Modifier,
    thumbFraction: Float,
    trackColor: Color,
    activeColor: Color,
    inActiveColor: Color,
    onFractionChange: (Float) -> Unit,
) {
    val track = remember { mutableStateOf(ScrollbarTrack(0L)) }
    var isDragged by remember { mutableStateOf(false) }
    val thumbSize by remember(state) {
        derivedStateOf {
            val info = state.layoutInfo
            if (info.totalItemsCount == 0) 1f
            else (info.visibleItemsInfo.size.toFloat() / info.totalItemsCount).coerceIn(MIN_THUMB_FRACTION, 1f)
        }
    }
    val trackHeight = track.value.size.coerceAtLeast(0f)
    val density = LocalDensity.current
    val thumbHeightPx = trackHeight * thumbSize
    val thumbOffsetPx = (trackHeight - thumbHeightPx) * thumbFraction.coerceIn(0f, 1f)

    Box(
        modifier
            .width(ScrollbarWidth)
            .background(trackColor, CircleShape)
            .onGloballyPositioned(remember { ScrollbarTrackUpdater(track) })
            .pointerInput(Unit) {
                detectTapGestures { onFractionChange((it.y / size.height).coerceIn(0f, 1f)) }
            }
            .pointerInput(Unit) {
                detectVerticalDragGestures(
                    onDragStart = { isDragged = true },
                    onDragEnd = { isDragged = false },
                    onDragCancel = { isDragged = false },
                ) { change, _ ->
                    onFractionChange((change.position.y / size.height).coerceIn(0f, 1f))
                }
            }
    ) {
        with(density) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .offset(y = thumbOffsetPx.toDp())
                    .height(thumbHeightPx.toDp())
                    .background(if (isDragged) activeColor else inActiveColor, CircleShape)
            )
        }
    }
}
