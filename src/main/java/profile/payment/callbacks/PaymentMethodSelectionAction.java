/*
 * Callback that, when invoked, runs onConfirm if confirmed was true at construction and otherwise
 * passes the stored payment method to onSelect; exactly one of the two callbacks runs per call.
 */
package profile.payment.callbacks;

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PaymentMethodSelectionAction implements Function0 {

    /**
     * Fixed at construction, so one instance always takes the same path; switching behaviour needs
     * a new instance.
     */
    public final boolean confirmed;
    public final Function0 onConfirm;
    public final Function1 onSelect;
    public final PaymentMethodEntity paymentMethod;

    public PaymentMethodSelectionAction(boolean confirmed, Function0 onConfirm, Function1 onSelect, PaymentMethodEntity paymentMethod) {
        this.confirmed = confirmed;
        this.onConfirm = onConfirm;
        this.onSelect = onSelect;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public final Object invoke() {
        if (this.confirmed) {
            this.onConfirm.invoke();
            return Unit.INSTANCE;
        }

        this.onSelect.invoke(this.paymentMethod);
        return Unit.INSTANCE;
    }
}
