/*
 * Replays one of three composables, each taking a string and a click callback, with the Composer
 * given to invoke: kind 0 draws the history screen, kind 1 the wash screen, and any other kind the
 * pin button.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.PinViewComponentsKt;
import com.cyvilio.native_tanktaler_android.feature.history.presentation.screen.HistoryScreenKt;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.wash.WashScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenRecompositionLambda implements Function2 {
    public final int kind;
    public final String label;
    public final Function0 onClick;
    public final int changed;

    /**
     * Argument order is label, callback, changed flags, then kind; swapping the two ints still
     * compiles but picks the wrong screen.
     */
    public ScreenRecompositionLambda(String str, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.label = str;
        this.onClick = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i;
        int i2 = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i2) {
            case 0:
                // Every branch sets the lowest bit of changed before RecomposeScopeImplKt.a, so 2
                // becomes 3.
                i = RecomposeScopeImplKt.a(this.changed | 1);
                HistoryScreenKt.HistoryScreen(this.label, this.onClick, composer, i);
                return Unit.INSTANCE;
            case 1:
                i = RecomposeScopeImplKt.a(this.changed | 1);
                WashScreenKt.WashScreen(this.label, this.onClick, composer, i);
                return Unit.INSTANCE;
            default:
                i = RecomposeScopeImplKt.a(this.changed | 1);
                PinViewComponentsKt.PinButton(this.label, this.onClick, composer, i);
                return Unit.INSTANCE;
        }
    }
}
