/*
 * Maps the three calls of the SDK's ActionsController onto TopUpCommand.Action values. Nothing is
 * checked or returned here, so callers see any outcome only through the order flow manager's own
 * handling.
 */
package com.cyvilio.torrilor.sdk

import com.cyvilio.rydpaysdk.sdk.ActionsController
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.manager.OrderFlowManager

/**
 * Turns each action into a TopUpCommand sent through the order flow manager.
 */
class ActionsControllerImpl(private val orderFlowManager: OrderFlowManager) : ActionsController {
    override fun confirmHint() {
        orderFlowManager.sendTopUpCommand(TopUpCommand.Action.ConfirmHint)
    }

    override fun undo() {
        orderFlowManager.sendTopUpCommand(TopUpCommand.Action.Undo)
    }

    override fun applyDiscount(paymentMethodId: String) {
        // The payment method id is passed on unchanged.
        orderFlowManager.sendTopUpCommand(TopUpCommand.Action.ApplyDiscount(paymentMethodId))
    }
}
