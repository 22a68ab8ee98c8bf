/*
 * Holds the OrderFlowManager and the TopUpState StateFlow that callers observe, and hands out a
 * controller that sends its commands to that same manager.
 */
package com.cyvilio.torrilor.api.presentation.base

import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.presentation.base.flow.OrderFlowManager
import com.cyvilio.torrilor.platform.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class TopUpInteractor constructor(
    private val orderFlowManager: OrderFlowManager,
    val topUpState: StateFlow<TopUpState>
) {
    private val topUpHandlerScope by lazy {
        CoroutineScope(
            context = CoroutineDispatchers().dispatcher
        )
    }

    /**
     * The lazy delegate builds one DefaultTopUpController per interactor, so every getController
     * call returns the same instance.
     */
    private val controller by lazy {
        DefaultTopUpController(orderFlowManager = orderFlowManager)
    }

    fun getController(): TopUpController {
        return controller
    }
}
