/*
 * Adapts a stored no-argument action into a Function0 and returns Unit after running it, keeping a
 * numeric caseIndex that decides only small variations. Every index runs the same action once.
 * Only indices 2, 7 and 0xC tolerate a missing action.
 */
package app.screens;

import androidx.compose.foundation.shape.RoundedCornerShape;

import com.cyvilio.ui_library.v3.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OptionalActionRunner implements Function0 {
    public final int caseIndex;
    /**
     * The action may be null only when caseIndex is 2, 7 or 0xC. Any other index calls it
     * directly.
     */
    public final Function0 action;

    public OptionalActionRunner(int n, Function0 function0) {
        this.caseIndex = n;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function0 function0 = this.action;
        switch (this.caseIndex) {
            default: {
                function0.invoke();
                return unit;
            }
            case 0xF: {
                function0.invoke();
                return unit;
            }
            case 0xE: {
                function0.invoke();
                return unit;
            }
            case 0xD: {
                function0.invoke();
                return unit;
            }
            case 0xC: {
                // With a null action this returns Unit without doing anything. Without the check,
                // the call would throw NullPointerException.
                if (function0 == null) return unit;
                function0.invoke();
                return unit;
            }
            case 0xB: {
                // Reading this static field loads and initializes RydButtonKt, if that has not yet
                // happened, before the action runs. The local value itself is not passed anywhere.
                RoundedCornerShape shape = RydButtonKt.buttonShape;
                function0.invoke();
                return unit;
            }
            case 0xA: {
                function0.invoke();
                return unit;
            }
            case 9: {
                function0.invoke();
                return unit;
            }
            case 8: {
                function0.invoke();
                return unit;
            }
            case 7: {
                if (function0 == null) return unit;
                function0.invoke();
                return unit;
            }
            case 6: {
                function0.invoke();
                return unit;
            }
            case 5: {
                function0.invoke();
                return unit;
            }
            case 4: {
                function0.invoke();
                return unit;
            }
            case 3: {
                function0.invoke();
                return unit;
            }
            case 2: {
                if (function0 == null) return unit;
                function0.invoke();
                return unit;
            }
            case 1: {
                function0.invoke();
                return unit;
            }
            case 0: 
        }
        // Index 0 and any index above 0xF end up here and run the action without a null check.
        function0.invoke();
        return unit;
    }
}
