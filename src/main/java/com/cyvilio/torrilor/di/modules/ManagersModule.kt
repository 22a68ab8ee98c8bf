/*
 * Builds the recovery and polling managers on first read. Recovery works over the shared storage.
 * The poller shares the order state, flow state manager, scope, stale-state watcher and
 * dispatchers. Its first read builds the order repository, so the host's headers must already be
 * set.
 */
package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.polling.OrderPollingHTTP
import com.cyvilio.torrilor.recovery.OrderRecoveryManagerImpl

class ManagersModule(
    useCases: UseCasesModule,
    state: StateModule,
    coroutines: CoroutinesModule,
    utils: UtilsModule,
    storage: StorageModule,
) {
    val recoveryManager: Lazy<OrderRecoveryManagerImpl> = lazy { OrderRecoveryManagerImpl(storage.torriLorStorage.value) }
    val pollingManager: Lazy<OrderPollingHTTP> = lazy {
        OrderPollingHTTP(
            orderStateFlow = state.orderState,
            processPendingOrderUseCase = useCases.processPendingOrderUseCase.value,
            orderFlowDataStateManager = state.flowStateManager.value,
            scope = coroutines.scope,
            staleStateWatcher = utils.staleStateWatcher.value,
            dispatchers = coroutines.dispatcher.value,
        )
    }
}
