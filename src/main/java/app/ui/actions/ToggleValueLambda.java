/*
 * Provides a no-argument action that, depending on variant, either reports the negated expanded
 * flag to a Function1 or filters the payment methods of an Available state.
 */
package app.ui.actions;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntityKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleValueLambda implements Function0 {
    public final int variant;
    public final Object target;
    public final boolean expanded;

    /**
     * target must be a Function1 for variants 0 and 1 and a PayFlowPaymentMethodsState.Available
     * for any other variant, or invoke throws ClassCastException.
     */
    public ToggleValueLambda(int variant, Object target, boolean expanded) {
        this.variant = variant;
        this.target = target;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke() {
        Boolean toggled;
        switch (this.variant) {
            case 0:
                // Cases 0 and 1 both pass the negated flag to the Function1 held in target.
                // For example, expanded true sends false.
                toggled = !this.expanded;
                ((Function1)this.target).invoke(toggled);
                return Unit.INSTANCE;
            case 1:
                toggled = !this.expanded;
                ((Function1)this.target).invoke(toggled);
                return Unit.INSTANCE;
            default:
                PayFlowPaymentMethodsState.Available available = (PayFlowPaymentMethodsState.Available) this.target;
                boolean includeInvalid = !this.expanded;
                // Unlike cases 0 and 1, this returns the result of filterInvalid instead of Unit,
                // passing the negated flag as its second argument.
                return PaymentMethodEntityKt.filterInvalid(available.getPaymentMethods(), includeInvalid);
        }
    }
}
