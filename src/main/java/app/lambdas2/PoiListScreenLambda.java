/*
 * Re-invokes PoiListHeader with seven captured values whenever it is called with a Composer and an
 * Integer, and returns Unit.
 */
package app.lambdas2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PoiListScreenLambda implements Function2 {
    public final Function0 callback;
    public final Function0 secondCallback;
    public final boolean flag;
    public final Function1 listener;
    public final int value;
    public final boolean secondFlag;
    public final int changed;

    /**
     * The two Function0 parameters share a type, as do the two booleans, so swapping callback with
     * secondCallback or flag with secondFlag compiles silently. invoke passes them on in this same
     * order.
     */
    public PoiListScreenLambda(Function0 callback, Function0 secondCallback, boolean flag, Function1 listener, int value, boolean secondFlag, int changed) {
        this.callback = callback;
        this.secondCallback = secondCallback;
        this.flag = flag;
        this.listener = listener;
        this.value = value;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The Integer argument is discarded. The flags are the captured mask with bit 0 set, for
        // example 4 becomes 5, run through updateChangedFlags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PoiListScreenKt.PoiListHeader(this.callback, this.secondCallback, this.flag, this.listener, this.value, this.secondFlag, composer, flags);
        return Unit.INSTANCE;
    }
}
