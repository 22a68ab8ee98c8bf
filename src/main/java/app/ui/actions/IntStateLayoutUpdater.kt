/*
 * Small callbacks that write into a Compose MutableIntState: one stores a laid-out node's height,
 * one stores any given int, and one stores a node's width just once.
 */
package app.ui.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

class IntStateLayoutUpdater(
    private val intState: MutableIntState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        intState.intValue =
            coordinates.size.height
    }
}

class IntStateValueUpdater(
    private val intState: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        intState.intValue =
            value
    }
}

class IntStateWidthInitializer(
    private val widthState: MutableIntState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val width: Int = coordinates.size.width
        // Zero means the width is not set yet, so the first measured width is kept and later
        // layouts do not overwrite it, unless that width was itself 0.
        if (widthState.intValue == 0) {
            widthState.intValue = width
        }
    }
}
