/*
 * Holds one order state and one flow state manager, shared by every module given this instance;
 * the manager runs on the shared scope.
 */
package com.cyvilio.torrilor.di.modules

import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.manager.OrderStateFlow

class StateModule(val coroutines: CoroutinesModule) {
    val orderState: OrderStateFlow by lazy { OrderStateFlow() }
    val flowStateManager: Lazy<LibraryFlowStateManagerImpl> = lazy { LibraryFlowStateManagerImpl(coroutines.scope) }
}
