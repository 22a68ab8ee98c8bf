/*
 * Builds either a TopUpInteractor or an EventTrackingFlow on each invoke call, depending on
 * branch. For branch 0 it gathers the flow manager and the flow data state manager from the
 * module's managers and state. It also splits the module's OrderStateFlow into its topUpEvents
 * channel and its orderState flow, so the interactor receives those two parts rather than the
 * whole holder. Any other branch returns a new EventTrackingFlow with no inputs.
 */
package app.torrilor.repository;

import com.cyvilio.torrilor.di.modules.TorriLorModule;
import com.cyvilio.torrilor.manager.OrderFlowManager;
import com.cyvilio.torrilor.manager.OrderStateFlow;
import com.cyvilio.torrilor.sdk.TopUpInteractor;
import com.cyvilio.torrilor.station_flows.event_tracking.EventTrackingFlow;
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.flow.StateFlow;

public final class TopUpInteractorFactory implements Function0 {

    public final int branch;
    public final TorriLorModule module;

    public TopUpInteractorFactory(TorriLorModule module, int branch) {
        this.branch = branch;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0: {
                OrderFlowManager flowManager = (OrderFlowManager) this.module.managers.flowManager.getValue();
                // Both the channel and the state flow are read from this one OrderStateFlow
                // object.
                OrderStateFlow orderStateFlow = this.module.state.getOrderState();
                BufferedChannel topUpEvents = orderStateFlow.topUpEvents;
                StateFlow orderState = orderStateFlow.orderState;
                LibraryOrderFlowDataStateManager flowDataStateManager = (LibraryOrderFlowDataStateManager) this.module.state.flowStateManager.getValue();
                return new TopUpInteractor(flowManager, orderState, topUpEvents, flowDataStateManager);
            }
            default:
                return new EventTrackingFlow();
        }
    }
}
