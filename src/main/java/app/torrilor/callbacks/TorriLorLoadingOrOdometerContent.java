/*
 * Replays either LoadingScreen or the ActionButtons of EvOdometerScreen for a Compose recompose
 * scope, with the choice fixed by which constructor built the instance. Both modes store the two
 * flags in the same slots, while entityOrBackAction and action hold different types per mode.
 * invoke casts them back to what each composable takes.
 */
package app.torrilor.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.LoadingScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerScreenKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TorriLorLoadingOrOdometerContent implements Function2 {
    // 0 renders the loading screen, any other value the odometer action buttons.
    public final int variant;
    /**
     * Holds the TorriLorStaticUIEntity in variant 0 and the back callback in variant 1.
     */
    public final Object entityOrBackAction;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * Holds the Function1 action handler in variant 0 and the next callback in variant 1; it is
     * typed as Function so both fit.
     */
    public final Function action;
    public final int changed;

    public TorriLorLoadingOrOdometerContent(TorriLorStaticUIEntity staticUIEntity, boolean confirmOrderBeforePayLoading, boolean useIndeterminateSpinner, Function1 onAction, int changed) {
        this.variant = 0;
        this.entityOrBackAction = staticUIEntity;
        this.firstFlag = confirmOrderBeforePayLoading;
        this.secondFlag = useIndeterminateSpinner;
        this.action = onAction;
        this.changed = changed;
    }

    public TorriLorLoadingOrOdometerContent(boolean confirmOrderBeforePayLoading, boolean useIndeterminateSpinner, Function0 onBackPressed, Function0 onNextPressed, int changed) {
        this.variant = 1;
        this.firstFlag = confirmOrderBeforePayLoading;
        this.secondFlag = useIndeterminateSpinner;
        this.entityOrBackAction = onBackPressed;
        this.action = onNextPressed;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer $composer = (Composer)obj;
                ((Integer)obj2).getClass();
                // These casts rely on the first constructor having run; the flags and callback go
                // through in the order LoadingScreen declares them.
                LoadingScreenKt.LoadingScreen((TorriLorStaticUIEntity) this.entityOrBackAction, this.firstFlag, this.secondFlag, (Function1) this.action, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer = (Composer)obj;
                ((Integer)obj2).intValue();
                // The back callback is passed before next, matching the order given to the second
                // constructor.
                EvOdometerScreenKt.ActionButtons(this.firstFlag, this.secondFlag, (Function0) this.entityOrBackAction, (Function0) this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
