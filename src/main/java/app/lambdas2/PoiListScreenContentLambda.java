/*
 * Re-invokes PoiListScreen with the nine values captured at construction whenever it is called
 * with a Composer and an Integer, and returns Unit. The Integer argument is only unboxed. The
 * changed flags passed on are derived from the captured mask instead.
 */
package app.lambdas2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PoiListScreenContentLambda implements Function2 {
    public final Function0 callback;
    public final Function0 secondCallback;
    public final Function1 secondListener;
    public final Function0 thirdCallback;
    public final Function1 thirdListener;
    public final int value;
    public final Function1 listener;
    public final PoiListScreenState state;
    public final int changed;

    /**
     * The constructor parameter order matches the argument order in invoke, not the field
     * declaration order. Keep both sides aligned when reordering: several parameters share the
     * types Function0 and Function1, so a swap still compiles.
     */
    public PoiListScreenContentLambda(Function1 listener, Function0 callback, Function0 secondCallback, Function1 secondListener, Function0 thirdCallback, int value, Function1 thirdListener, PoiListScreenState state, int changed) {
        this.listener = listener;
        this.callback = callback;
        this.secondCallback = secondCallback;
        this.secondListener = secondListener;
        this.thirdCallback = thirdCallback;
        this.value = value;
        this.thirdListener = thirdListener;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // ORing 1 sets bit 0, so a captured changed of 0 reaches updateChangedFlags as 1.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PoiListScreenKt.PoiListScreen(this.listener, this.callback, this.secondCallback, this.secondListener, this.thirdCallback, this.value, this.thirdListener, this.state, composer, flags);
        return Unit.INSTANCE;
    }
}
