/*
 * Turns a Fuelling UI state and an order-type callback into a no-argument action. When run, it
 * reads the order type from the state's order details and passes it on, substituting MANUAL when
 * that type is null.
 */
package app.torrilor.callbacks;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FuellingOrderTypeAction implements Function0 {
    public final int variant;
    public final Function1 onOrderType;
    public final TorriLorUIStateEntity.Fuelling fuelling;

    public FuellingOrderTypeAction(Function1 onOrderType, TorriLorUIStateEntity.Fuelling fuelling, int variant) {
        this.variant = variant;
        this.onOrderType = onOrderType;
        this.fuelling = fuelling;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Read at invoke time, not at construction, so it reflects the order details the
                // stored state returns when the action fires.
                OrderTypeEntity orderType = this.fuelling.getOrderDetails().getOrderTypeEntity();
                // Orders without a type are treated as manual.
                if (orderType == null) {
                    orderType = OrderTypeEntity.MANUAL;
                }
                this.onOrderType.invoke(orderType);
                return Unit.INSTANCE;
            default:
                // Same lookup and MANUAL fallback as variant 0, so the callback never receives
                // null from either branch.
                OrderTypeEntity selectedOrderType = this.fuelling.getOrderDetails().getOrderTypeEntity();
                if (selectedOrderType == null) {
                    selectedOrderType = OrderTypeEntity.MANUAL;
                }
                this.onOrderType.invoke(selectedOrderType);
                return Unit.INSTANCE;
        }
    }
}
