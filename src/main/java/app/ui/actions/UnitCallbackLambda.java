/*
 * Wraps a Function0 so that invoking this object runs it and returns Unit, whatever the wrapped
 * callback returns. The index is stored and switched on, but every branch runs the same callback
 * once and returns the same Unit, so the index does not change behaviour.
 */
package app.ui.actions;

import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallbackLambda implements Function0 {
    /**
     * Set once by the constructor and holds whichever index the caller passed, with no range
     * check.
     */
    public final int $explicitParameterCount;
    /**
     * Its return value is discarded, and a null callback throws NullPointerException when any
     * branch calls it.
     */
    public final Function0 $callback;

    public UnitCallbackLambda(int index, Function0 callback) {
        this.$explicitParameterCount = index;
        this.$callback = callback;
    }

    @Override
    public final Object invoke() {
        // Read before the switch so that each branch returns the Unit singleton, never the
        // callback's own value.
        Unit result = Unit.INSTANCE;
        Function0 callback = this.$callback;
        switch (this.$explicitParameterCount) {
            case 0:
                callback.invoke();
                return result;
            case 1:
                callback.invoke();
                return result;
            case 2:
                callback.invoke();
                return result;
            case 3:
                callback.invoke();
                return result;
            case 4:
                callback.invoke();
                return result;
            case 5:
                callback.invoke();
                return result;
            case 6:
                callback.invoke();
                return result;
            case 7:
                callback.invoke();
                return result;
            case 8:
                callback.invoke();
                return result;
            case 9:
                callback.invoke();
                return result;
            case 10:
                callback.invoke();
                return result;
            case 11:
                callback.invoke();
                return result;
            case 12:
                callback.invoke();
                return result;
            case 13:
                callback.invoke();
                return result;
            case 14:
                callback.invoke();
                return result;
            case 15:
                callback.invoke();
                return result;
            case 16:
                callback.invoke();
                return result;
            case 17:
                callback.invoke();
                return result;
            case 18:
                callback.invoke();
                return result;
            case 19:
                callback.invoke();
                return result;
            case 20:
                callback.invoke();
                return result;
            case 21:
                callback.invoke();
                return result;
            case 22:
                callback.invoke();
                return result;
            case 23:
                callback.invoke();
                return result;
            case 24:
                callback.invoke();
                return result;
            case 25:
                // Branch 25 also reads PSPSetupActivity.REQUEST_CODE into a local that is neither
                // passed to the callback nor returned. The callback call and the return match the
                // other branches.
                int requestCode = PSPSetupActivity.REQUEST_CODE;
                callback.invoke();
                return result;
            case 26:
                callback.invoke();
                return result;
            case 27:
                callback.invoke();
                return result;
            case 28:
                callback.invoke();
                return result;
            default:
                // Index 29 and above and every negative index end here, with the same effect as
                // the numbered branches.
                callback.invoke();
                return result;
        }
    }
}
