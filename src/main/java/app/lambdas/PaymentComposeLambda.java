/*
 * Replays one of two composable calls with the Composer passed to invoke: a payment method
 * selection bottom sheet (kind 0) or a multi-select chip (kind 1). Each constructor fixes kind and
 * stores its arguments in shared Object fields. invoke casts those fields back to the types that
 * constructor stored.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.summary_selection.PaymentMethodSelectionBottomSheetKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState;
import com.cyvilio.ui_library.v3.compose.RydChipCheckBoxKt;
import com.cyvilio.ui_library.v3.compose.RydChipColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PaymentComposeLambda implements Function2 {
    public final int kind;
    public final int changed;
    public final boolean enabled;
    public final boolean selected;
    public final String subText;
    /**
     * Holds the PaymentMethodEntity for kind 0 and the Modifier for kind 1. state and onChange are
     * reused the same way: state holds the payment methods state or the Painter, and onChange
     * holds the Function1 or the chip colors.
     */
    public final Object item;
    public final Function0 onClick;
    public final Object onChange;
    public final Object state;

    /**
     * Sets kind 1; the chip arguments land in fields named for the other call, so the default
     * branch of invoke must read them back with the matching casts.
     */
    public PaymentComposeLambda(String str, boolean z, Modifier modifier, Painter painter, RydChipColors rydChipColors, Function0 function0, boolean z2, int i) {
        this.kind = 1;
        this.subText = str;
        this.selected = z;
        this.item = modifier;
        this.state = painter;
        this.onChange = rydChipColors;
        this.onClick = function0;
        this.enabled = z2;
        this.changed = i;
    }

    public PaymentComposeLambda(PaymentMethodEntity paymentMethodEntity, boolean z, String str, PayFlowPaymentMethodsState payFlowPaymentMethodsState, boolean z2, Function0 function0, Function1 function1, int i) {
        this.kind = 0;
        this.item = paymentMethodEntity;
        this.selected = z;
        this.subText = str;
        this.state = payFlowPaymentMethodsState;
        this.enabled = z2;
        this.onClick = function0;
        this.onChange = function1;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The Integer argument is only cast and checked through getClass; a null or
                // non-Integer value throws before the composable runs.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The lowest bit of the stored changed flags is set before they pass through
                // RecomposeScopeImplKt.a, so 4 becomes 5.
                int a = RecomposeScopeImplKt.a(this.changed | 1);
                String str = this.subText;
                Function0 function0 = this.onClick;
                Function1 function1 = (Function1) this.onChange;
                PaymentMethodSelectionBottomSheetKt.PaymentMethodSelectionBottomSheet((PaymentMethodEntity) this.item, this.selected, str, (PayFlowPaymentMethodsState) this.state, this.enabled, function0, function1, composer, a);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int a2 = RecomposeScopeImplKt.a(this.changed | 1);
                Function0 function02 = this.onClick;
                boolean z = this.enabled;
                RydChipCheckBoxKt.multiSelectChip(this.subText, this.selected, (Modifier) this.item, (Painter) this.state, (RydChipColors) this.onChange, function02, z, composer2, a2);
                return Unit.INSTANCE;
        }
    }
}
