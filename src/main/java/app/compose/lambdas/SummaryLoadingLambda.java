/*
 * Restart body for three composables that take only a callback: kind 0 calls PinSetupView, kind 1
 * ModernLoadingScreen and any other kind PaymentMethodsError. Every branch hands the same onClick
 * to its callee and derives the changed mask from changedBits with bit 0 set.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.core.presentation.screen.PinViewComponentsKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ModernLoadingScreenKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVSummarySelectionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SummaryLoadingLambda implements Function2 {
    public final int kind;
    /**
     * Passed unchanged to whichever composable kind selects; because kind is final, one instance
     * only ever serves one of them.
     */
    public final Function1 onClick;
    public final int changedBits;

    /**
     * Argument order is callback, changed mask, kind; swapping the two ints would pick a different
     * composable and send it a wrong mask.
     */
    public SummaryLoadingLambda(Function1 function1, int i, int i2) {
        this.kind = i2;
        this.onClick = function1;
        this.changedBits = i;
    }
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // Null check of the Integer argument only; its value is not used.
                num.getClass();
                PinViewComponentsKt.PinSetupView(this.onClick, composer, flags);
                return Unit.INSTANCE;
            case 1:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                num.intValue();
                ModernLoadingScreenKt.ModernLoadingScreen(this.onClick, composer, flags2);
                return Unit.INSTANCE;
            default:
                int flags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                num.intValue();
                EVSummarySelectionScreenKt.PaymentMethodsError(this.onClick, composer, flags3);
                return Unit.INSTANCE;
        }
    }
}
