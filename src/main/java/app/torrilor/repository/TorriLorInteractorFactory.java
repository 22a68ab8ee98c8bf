/*
 * Builds either an OrderBasicInteractor or a TorriLorCommandsHandlerImpl when invoked, pulling
 * their collaborators from a TorriLorModule and a StorageModule. The branch is not passed in; it
 * is fixed by which constructor is used, and the two constructors differ only in the order of
 * their two parameters. The commands-handler path does not build its own interactor. It reads the
 * one held by torriLorModule.orderBasicInteractor and hands that same interactor both to the
 * handler and to a new OrderCreationFactoryImpl. Both paths take the analytics tracker from the
 * static RydSharedDependencies field.
 */
package app.torrilor.repository;

import com.cyvilio.ryd.analytics.tracking.RydAnalyticsTrackerImpl;
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage;
import com.cyvilio.torrilor.di.modules.TorriLorModule;
import com.cyvilio.torrilor.di.modules.StorageModule;
import com.cyvilio.torrilor.handler.TorriLorCommandsHandlerImpl;
import com.cyvilio.torrilor.handler.factory.impl.OrderCreationFactoryImpl;
import com.cyvilio.torrilor.manager.OrderStateFlow;
import com.cyvilio.torrilor.platform.CoroutineDispatchers;
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies;
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor;
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager;
import com.cyvilio.rydpaysdk.polling.OrderPollingManager;
import com.cyvilio.rydpaysdk.recovery.OrderRecoveryManager;
import com.cyvilio.rydpaysdk.state_watcher.LibraryStateWatcher;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class TorriLorInteractorFactory implements Function0 {

    /**
     * Set only by the constructors: 1 for the (TorriLorModule, StorageModule) order and 0 for the
     * (StorageModule, TorriLorModule) order, so swapping arguments at a call site changes which
     * object is built.
     */
    public final int branch;
    public final TorriLorModule torriLorModule;
    public final StorageModule storageModule;

    // Builds the commands handler
    public TorriLorInteractorFactory(TorriLorModule torriLorModule, StorageModule storageModule) {
        this.branch = 1;
        this.torriLorModule = torriLorModule;
        this.storageModule = storageModule;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0: {
                TorriLorStorage storage = (TorriLorStorage) this.storageModule.torriLorStorage.getValue();
                OrderRecoveryManager recoveryManager = (OrderRecoveryManager) this.torriLorModule.managers.recoveryManager.getValue();
                LibraryOrderFlowDataStateManager flowDataStateManager = (LibraryOrderFlowDataStateManager) this.torriLorModule.state.flowStateManager.getValue();
                OrderPollingManager pollingManager = (OrderPollingManager) this.torriLorModule.managers.pollingManager.getValue();
                CoroutineScope scope = this.torriLorModule.coroutines.getScope();
                OrderStateFlow orderState = this.torriLorModule.state.getOrderState();
                // Read from a static field rather than from the modules, so the tracker used is
                // whatever RydSharedDependencies holds at the moment invoke runs.
                RydAnalyticsTrackerImpl analyticsTracker = RydSharedDependencies.analyticsTracker;
                CoroutineDispatchers dispatchers = (CoroutineDispatchers) this.torriLorModule.coroutines.dispatcher.getValue();
                // The argument order follows the OrderBasicInteractor constructor and differs from
                // the order in which the values were fetched; keep it when editing.
                return new OrderBasicInteractor(recoveryManager, flowDataStateManager, orderState, storage, scope, pollingManager, analyticsTracker, dispatchers);
            }
            default: {
                LibraryOrderFlowDataStateManager flowDataStateManager = (LibraryOrderFlowDataStateManager) this.torriLorModule.state.flowStateManager.getValue();
                OrderStateFlow orderState = this.torriLorModule.state.getOrderState();
                OrderBasicInteractor interactor = (OrderBasicInteractor) this.torriLorModule.orderBasicInteractor.getValue();
                CoroutineScope scope = this.torriLorModule.coroutines.getScope();
                CoroutineDispatchers dispatchers = (CoroutineDispatchers) this.torriLorModule.coroutines.dispatcher.getValue();
                TorriLorStorage storage = (TorriLorStorage) this.storageModule.torriLorStorage.getValue();
                // A new creation factory is built on every invoke and shares the interactor and
                // the flow data state manager passed to the handler, so both see the same
                // instances.
                OrderCreationFactoryImpl orderCreationFactory = new OrderCreationFactoryImpl(interactor, flowDataStateManager);
                RydAnalyticsTrackerImpl analyticsTracker = RydSharedDependencies.analyticsTracker;
                LibraryStateWatcher stateWatcher = (LibraryStateWatcher) this.torriLorModule.utils.stateWatcher.getValue();
                return new TorriLorCommandsHandlerImpl(flowDataStateManager, orderState, interactor, orderCreationFactory, analyticsTracker, stateWatcher, scope, dispatchers, storage);
            }
        }
    }

    // Builds the order interactor
    public TorriLorInteractorFactory(StorageModule storageModule, TorriLorModule torriLorModule) {
        this.branch = 0;
        this.storageModule = storageModule;
        this.torriLorModule = torriLorModule;
    }
}
