/*
 * Bundles the flows and managers of one pay flow and builds three controllers from them on first
 * use. The purchase and actions controllers feed commands into the same order flow manager.
 * Results reach callers through orderStateFlow and topUpActionsResult, not from the controller
 * calls.
 */
package com.cyvilio.torrilor.sdk

import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.sdk.ActionsController
import com.cyvilio.rydpaysdk.sdk.ConfigController
import kotlinx.coroutines.CoroutineScope
import com.cyvilio.rydpaysdk.sdk.PurchaseController
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.manager.OrderFlowManager
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The SDK's entry for one pay flow: the order state, the one-time events and the controllers
 * that send commands.
 */
class TopUpInteractor(
    val orderFlowManager: OrderFlowManager,
    val orderStateFlow: StateFlow<TopUpState>,
    val topUpActionsResult: SharedFlow<TopUpActionEventResult>,
    val libraryOrderFlowDataStateManager: LibraryOrderFlowDataStateManager,
    val coroutineScope: CoroutineScope,
) {
    /**
     * Each controller is created at most once per interactor. Kotlin's default lazy is
     * synchronized, so concurrent first reads get the same instance.
     */
    val configController: ConfigController by lazy {
        ConfigControllerImpl(libraryOrderFlowDataStateManager)
    }

    // Grouping public data into separate parts
    val actionsController: ActionsController by lazy {
        ActionsControllerImpl(orderFlowManager = orderFlowManager)
    }

    val purchaseController: PurchaseController by lazy {
        PurchaseControllerImpl(orderFlowManager = orderFlowManager)
    }
}
