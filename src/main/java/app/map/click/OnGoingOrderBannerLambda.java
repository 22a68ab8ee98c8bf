/*
 * Composer function that re-runs OnGoingOrderBannerContent with a captured int banner state and
 * change mask.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.OnGoingOrderBannerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnGoingOrderBannerLambda implements Function2 {

    /**
     * Plain int passed straight through as the composable's first argument.
     */
    public final int bannerState;
    public final int changedBits;

    public OnGoingOrderBannerLambda(int bannerState, int changedBits) {
        this.bannerState = bannerState;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        ((Integer) changed).intValue();
        // Bit 0 is ORed into the captured mask before updateChangedFlags, so 0 becomes 1. The
        // incoming Integer is unboxed and otherwise unused.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        OnGoingOrderBannerKt.OnGoingOrderBannerContent(bannerState, theComposer, changedBits);
        return Unit.INSTANCE;
    }
}
