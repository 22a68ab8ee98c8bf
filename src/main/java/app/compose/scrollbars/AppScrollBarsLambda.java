/*
 * Restart body that re-calls AppScrollBars with every captured argument in constructor order plus
 * a changed mask rebuilt from changedBits; the Integer argument is only null-checked.
 */
package app.compose.scrollbars;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.ui_library.v3.compose.base_scrollbars.AppScrollBarsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AppScrollBarsLambda implements Function2 {
    public final LazyListState listState;
    public final Modifier modifier;
    /**
     * The four long values keep their constructor order and go to AppScrollBars in that same
     * order, so the third to sixth constructor arguments must line up with its parameters.
     */
    public final long trackColor;
    public final long thumbColor;
    public final long highlightColor;
    public final long shadowColor;
    /**
     * Forwarded as is; this class never invokes it.
     */
    public final Function1 onScroll;
    public final int changedBits;

    public AppScrollBarsLambda(LazyListState lazyListState, Modifier modifier, long j, long j2, long j3, long j4, Function1 function1, int i) {
        this.listState = lazyListState;
        this.modifier = modifier;
        this.trackColor = j;
        this.thumbColor = j2;
        this.highlightColor = j3;
        this.shadowColor = j4;
        this.onScroll = function1;
        this.changedBits = i;
    }
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        // Setting bit 0 marks the restarted call as forced in Compose's changed mask.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        long j = this.shadowColor;
        Function1 function1 = this.onScroll;
        num.getClass();
        AppScrollBarsKt.AppScrollBars(this.listState, this.modifier, this.trackColor, this.thumbColor, this.highlightColor, j, function1, composer, flags);
        return Unit.INSTANCE;
    }
}
