/*
 * Wires the pay flow's top-level objects from the other modules, each built on first read and then
 * cached by its Lazy. They all share the same order state, flow state manager, coroutine scope,
 * dispatchers and storage, so commands, polling and the public interactor act on one order.
 * Reading topUpInteractor builds flowManager, which builds the polling manager and so the order
 * repository. The host's headers must therefore be set before that first read.
 */
package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.handler.TorriLorCommandsHandlerImpl
import com.cyvilio.torrilor.handler.factory.impl.OrderCreationFactoryImpl
import com.cyvilio.torrilor.manager.OrderFlowManager
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import com.cyvilio.torrilor.station_flows.event_tracking.EventTrackingFlow
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor

class TorriLorModule(
    storage: StorageModule,
    val state: StateModule,
    val managers: ManagersModule,
    val coroutines: CoroutinesModule,
    val utils: UtilsModule,
    useCases: UseCasesModule,
) {
    /**
     * Drives one order through authorization, polling, completion and failure.
     */
    val orderBasicInteractor: Lazy<OrderBasicInteractor> = lazy {
        // The authorize use case goes in as its Lazy holder, so building the interactor does not
        // build it.
        OrderBasicInteractor(
            recoveryManager = managers.recoveryManager.value,
            flowStateManager = state.flowStateManager.value,
            orderStateFlow = state.orderState,
            storage = storage.torriLorStorage.value,
            topUpScope = coroutines.scope,
            pollingManager = managers.pollingManager.value,
            analyticsTracker = RydSharedDependencies.analyticsTracker,
            dispatchers = coroutines.dispatcher.value,
            authorizeUseCase = useCases.authorizeOrderUseCase,
        )
    }

    val commandsHandler: Lazy<TorriLorCommandsHandlerImpl> = lazy {
        // The creation factory is made here and gets the same cached interactor and flow state
        // manager as the handler itself.
        TorriLorCommandsHandlerImpl(
            orderFlowDataStateManager = state.flowStateManager.value,
            orderStateFlow = state.orderState,
            orderBasicInteractor = orderBasicInteractor.value,
            orderCreationFactory = OrderCreationFactoryImpl(orderBasicInteractor.value, state.flowStateManager.value),
            analyticsTracker = RydSharedDependencies.analyticsTracker,
            libraryStateWatcher = utils.stateWatcher.value,
            scope = coroutines.scope,
            coroutineDispatchers = coroutines.dispatcher.value,
            torriLorStorage = storage.torriLorStorage.value,
        )
    }

    val eventTrackingFlow: Lazy<EventTrackingFlow> = lazy { EventTrackingFlow() }

    val flowManager: Lazy<OrderFlowManager> = lazy {
        // The interactor, commands handler and event tracking are handed over as Lazy holders, so
        // creating the flow manager does not build them.
        OrderFlowManager(
            coroutineScope = coroutines.scope,
            orderStateFlow = state.orderState,
            flowStateManager = state.flowStateManager.value,
            stateWatcher = utils.stateWatcher.value,
            pollingManager = managers.pollingManager.value,
            staleStateWatcher = utils.staleStateWatcher.value,
            basicInteractor = orderBasicInteractor,
            commandsHandler = commandsHandler,
            eventTrackingFlow = eventTrackingFlow,
        )
    }

    val topUpInteractor: Lazy<TopUpInteractor> = lazy {
        // Takes orderState's state and topUpEvents members rather than the holder itself.
        TopUpInteractor(
            orderFlowManager = flowManager.value,
            orderStateFlow = state.orderState.state,
            topUpActionsResult = state.orderState.topUpEvents,
            libraryOrderFlowDataStateManager = state.flowStateManager.value,
            coroutineScope = coroutines.scope,
        )
    }
}
