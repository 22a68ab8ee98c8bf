/*
 * Adapts four kinds of target to a car-app OnClickListener. The variant set at construction
 * decides which type the target is cast to when a click arrives. Variants 0 to 2 map to an error
 * screen, an ActionFunction and a CarScreenAction, and any other value invokes a SwitchLambda.
 */
package auto.callbacks;

import app.ui.actions.ActionFunction;

import app.car.action.CarScreenAction;

import androidx.car.app.model.OnClickListener;

import app.callbacks.SwitchLambda;

import com.cyvilio.native_tanktaler_android.auto.error.RydCarErrorScreen;

public final class ClickActionListener implements OnClickListener {
    public final int variant;
    public final Object target;

    /**
     * Target must have the type its variant expects, or onClick throws ClassCastException.
     */
    public ClickActionListener(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // androidx.car.app.model.OnClickListener
    public final void onClick() {
        switch (this.variant) {
            case 0:
                ((RydCarErrorScreen) this.target).d().a();
                break;
            case 1:
                ((ActionFunction) this.target).invoke();
                break;
            case 2:
                ((CarScreenAction) this.target).invoke();
                break;
            default:
                ((SwitchLambda) this.target).invoke();
                break;
        }
    }
}
