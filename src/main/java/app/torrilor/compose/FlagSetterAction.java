/*
 * Sets a shared Boolean MutableState from a fixed mode when invoked, so one class can serve
 * several actions that raise or clear the same flag.
 */
package app.torrilor.compose;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetterAction implements Function0<Unit> {

    public final int mode;
    /**
     * Shared with the caller. Each invoke overwrites its value rather than toggling it.
     */
    public final MutableState<Boolean> flagState;

    public FlagSetterAction(MutableState<Boolean> flagState, int mode) {
        this.mode = mode;
        this.flagState = flagState;
    }

    @Override
    public Unit invoke() {
        // Modes 0 and 1 raise the flag, any other mode clears it
        switch (mode) {
            case 0:
            case 1:
                flagState.setValue(true);
                break;
            default:
                flagState.setValue(false);
                break;
        }
        return Unit.INSTANCE;
    }
}
