/*
 * Creates an order state holder or a flow state manager on each invoke, chosen by branch: branch 0
 * builds a fresh OrderStateFlow, and any other value builds a LibraryFlowStateManagerImpl bound to
 * the scope obtained from the state module's coroutines.
 */
package app.torrilor.repository;

import com.cyvilio.torrilor.di.modules.StateModule;
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl;
import com.cyvilio.torrilor.manager.OrderStateFlow;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class StateFlowFactory implements Function0 {

    public final int branch;
    public final StateModule stateModule;

    public StateFlowFactory(StateModule stateModule, int branch) {
        this.branch = branch;
        this.stateModule = stateModule;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                return new OrderStateFlow();
            default:
                CoroutineScope scope = this.stateModule.coroutines.getScope();
                return new LibraryFlowStateManagerImpl(scope);
        }
      }
}
