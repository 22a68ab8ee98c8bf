/*
 * Restart body that calls PinDot when kind is 0 and EdgeToEdge for any other kind, passing the
 * captured boolean and a changed mask rebuilt from changedBits with bit 0 set.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.PinViewComponentsKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation.TorriLorGraphKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PinViewGraphLambda implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final int changedBits;

    /**
     * The first int is the changed mask and the second selects the branch, whereas the first int
     * of the PinViewLambda constructor is passed to the composable.
     */
    public PinViewGraphLambda(int i, int i2, boolean z) {
        this.kind = i2;
        this.enabled = z;
        this.changedBits = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PinViewComponentsKt.PinDot(this.enabled, composer, flags);
                return Unit.INSTANCE;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                TorriLorGraphKt.EdgeToEdge(this.enabled, composer, flags2);
                return Unit.INSTANCE;
        }
    }
}
