/*
 * Builds order flows from a shared OrderFlowManager, choosing what to return by caseIndex. It can
 * return a type-to-flows map, a map holding only an automatic flow, or report a no-internet error
 * and return Unit. New flow objects are built on every call.
 */
package app.manager.init;

import com.cyvilio.torrilor.api.core.model.OrderType;
import com.cyvilio.torrilor.api.core.utils.TorriLorError;
import com.cyvilio.torrilor.manager.OrderFlowManager;
import com.cyvilio.torrilor.station_flows.automatic.AutomaticOrderFlow;
import com.cyvilio.torrilor.station_flows.manual.ManualOrderFlow;
import com.cyvilio.rydpaysdk.station_flows.OrderFlow;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class OrderFlowsProvider implements Function0 {
    public final int caseIndex;
    public final OrderFlowManager orderFlowManager;

    public OrderFlowsProvider(OrderFlowManager orderFlowManager, int n) {
        this.caseIndex = n;
        this.orderFlowManager = orderFlowManager;
    }

    @Override
    public final Object invoke() {
        OrderFlowManager orderFlowManager = this.orderFlowManager;
        // Index 0 falls through to the return after the switch, and index 1 returns Unit, so
        // callers must check the result type.
        switch (this.caseIndex) {
            default: {
                Lazy lazy = orderFlowManager.orderApiClient;
                // Every other index lands here, giving MANUAL and AUTOMATIC each a new flow plus
                // the orderApiClient value. A Kotlin Lazy keeps its value once initialized, so
                // both entries share one API client object.
                Pair[] pairs = new Pair[]{new Pair(OrderType.MANUAL, CollectionsKt.R(new OrderFlow[]{new ManualOrderFlow(orderFlowManager.getBasicInteractor(), orderFlowManager.getFlowStateManager()), (OrderFlow)lazy.getValue()})), new Pair(OrderType.AUTOMATIC, CollectionsKt.R(new OrderFlow[]{new AutomaticOrderFlow(orderFlowManager.getBasicInteractor()), (OrderFlow)lazy.getValue()}))};
                return MapsKt.j(pairs);
            }
            case 1: {
                orderFlowManager.getBasicInteractor().handleError(TorriLorError.NoInternetError.instance, true);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // Reached only by index 0, this maps AUTOMATIC straight to a single flow rather than a
        // group as the default branch does.
        return MapsKt.mapOf(new Pair(OrderType.AUTOMATIC, new AutomaticOrderFlow(orderFlowManager.getBasicInteractor())));
    }
}
