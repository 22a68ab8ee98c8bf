/*
 * Holds references to a drag's shared start record, interaction source and offset, and when called
 * closes the drag as a plain function value.
 */
package app.compose.scrollbars

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

// Ends a running drag (kind 0 emits Stop, any other kind emits Cancel) and clears the offset.
class DragResetAction(
    val start: Ref.ObjectRef<DragInteraction.Start?>,
    val interactionSource: MutableInteractionSource?,
    val offsetState: MutableState<Offset>,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (this.kind) {
            0 -> {
                // tryEmit does not suspend; with no recorded Start or no source nothing is
                // emitted, but the offset below is still reset.
                this.start.element?.let { this.interactionSource?.tryEmit(DragInteraction.Stop(it)) }
                // Unspecified marks that no drag position is active.
                this.offsetState.value = Offset.Unspecified;
                Unit
            }
            else -> {
                // Cancel wraps the same Start as Stop would, so listeners can match it to the drag
                // it ends.
                this.start.element?.let { this.interactionSource?.tryEmit(DragInteraction.Cancel(it)) }
                this.offsetState.value = Offset.Unspecified;
                Unit
            }
        }
    }
}
