package app.ui.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

class IntStateLayoutUpdater(
    private val intState: MutableIntState,
) : (LayoutCoordinates) -> Unit {
    /**
     * Runs on every layout pass, so the state always holds the latest height in pixels.
     */
    override fun invoke(entity: LayoutCoordinates) {
        val h: Int =
            entity.size.height

        intState.intValue =
            h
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
    private val isFull: MutableIntState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val width: Int = coordinates.size.width
        // Zero means unset, so only the first non-zero width is kept. A measured width of 0 leaves
        // the state unset for the next pass.
        if (isFull.intValue == 0) {
            isFull.intValue = width
        }
    }
}
