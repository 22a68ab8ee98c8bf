/*
 * Restart body that calls PinDots with the captured int and boolean and a changed mask rebuilt
 * from changedBits with bit 0 set.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.PinViewComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PinViewLambda implements Function2 {
    public final int value;
    public final boolean enabled;
    public final int changedBits;

    /**
     * Here the first int goes to PinDots as its first argument and the second int is the changed
     * mask.
     */
    public PinViewLambda(int i, int i2, boolean z) {
        this.value = i;
        this.enabled = z;
        this.changedBits = i2;
    }
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        // Null check only; the Integer's value is ignored.
        num.getClass();
        PinViewComponentsKt.PinDots(this.value, this.enabled, composer, flags);
        return Unit.INSTANCE;
    }
}
