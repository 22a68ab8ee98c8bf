/*
 * Runs one of three confirm-or-fallback actions chosen by variant and isEnabled, always returning
 * Unit. Variant 0 picks between two Function0 callbacks. Variant 1 opens location settings or runs
 * the fallback. Any other variant sends a confirm event carrying an integer read from a
 * MutableState, or does nothing when disabled.
 */
package app.ui.actions;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConfirmActionLambda implements Function0 {
    public final int variant;
    public final boolean isEnabled;
    /**
     * Holds a Context, a Function0 or a MutableState, depending on the variant. Each case casts to
     * the type it expects, so a mismatched pair throws ClassCastException.
     */
    public final Object target;
    public final Function onAction;

    /**
     * Always builds variant 1, so target must be the Context used for location settings and
     * onAction the fallback run when disabled.
     */
    public ConfirmActionLambda(boolean isEnabled, Context context, Function0 onAction) {
        this.variant = 1;
        this.isEnabled = isEnabled;
        this.target = context;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // When enabled the onAction callback runs. When disabled, the Function0 held in
                // target runs instead, so exactly one of the two is called.
                if (this.isEnabled) {
                    ((Function0)this.onAction).invoke();
                } else {
                    ((Function0)this.target).invoke();
                }

                return Unit.INSTANCE;
            case 1:
                if (this.isEnabled) {
                    ExternalAppsLauncher.INSTANCE.openLocationSettings((Context)this.target);
                } else {
                    ((Function0)this.onAction).invoke();
                }

                return Unit.INSTANCE;
            default:
                if (this.isEnabled) {
                    // The state value is cast to String and parsed, so "42" sends 42. A null value
                    // or a non-numeric string such as "4.2" throws NumberFormatException before
                    // onAction is called.
                    TorriLorScreensUIEvent.OnAllaneConfirm confirm = new TorriLorScreensUIEvent.OnAllaneConfirm(Integer.parseInt((String)((MutableState)this.target).getValue()));
                    ((Function1)this.onAction).invoke(confirm);
                }

                return Unit.INSTANCE;
        }
    }

    /**
     * Parameter order differs from the other constructor, and the variant comes last.
     */
    public ConfirmActionLambda(boolean isEnabled, Function onAction, Object target, int variant) {
        this.variant = variant;
        this.isEnabled = isEnabled;
        this.onAction = onAction;
        this.target = target;
    }
}
