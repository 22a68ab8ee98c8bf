/*
 * Turns each TopUpController call into a single TopUpCommand and hands it to the shared
 * OrderFlowManager, so the controller itself keeps no state. Calls that begin an order send
 * Creating commands. Calls on an order already underway send Pending commands. Reset sends the
 * top-level TopUpCommand.Reset. Arguments are passed through unchanged, nulls included, so any
 * checking of them is left to whatever receives the command from the manager.
 */
package com.cyvilio.torrilor.api.presentation.base

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.TopUpCommand.Creating
import com.cyvilio.torrilor.api.core.utils.TopUpCommand.Pending
import com.cyvilio.torrilor.api.presentation.base.flow.OrderFlowManager
import com.cyvilio.torrilor.api.presentation.model.PriceEntity

class DefaultTopUpController constructor(
    private val orderFlowManager: OrderFlowManager
) : TopUpController {

    override fun startPreSelection() {
        orderFlowManager.dispatchCommand(
            Creating.PreSelectionStarted
        )
    }

    override fun initTopUp(thingId: String, poiId: String) {
        orderFlowManager.dispatchCommand(
            command = Creating.InitTopUp(
                thingId = thingId,
                poiId = poiId
            )
        )
    }

    /**
     * When called through the TopUpController type, thingId and poiId default to null, so a caller
     * may pass only the payment information, which is forwarded under the name
     * paymentMethodInformation.
     */
    override fun authorizeManualOrder(thingId: String?, poiId: String?, information: PaymentMethodInformation?) {
        orderFlowManager.dispatchCommand(
            Pending.AuthorizeManualOrder(
                thingId = thingId,
                poiId = poiId,
                paymentMethodInformation = information
            )
        )
    }

    override fun createAutomaticOrder(
        pumpId: String,
        thingId: String?,
        price: PriceEntity,
        information: PaymentMethodInformation?,
        poiCountry: String?
    ) {
        orderFlowManager.dispatchCommand(
            command = Creating.CreateAutomaticOrder(
                pumpId = pumpId,
                thingId = thingId,
                price = price,
                information = information,
                poiCountry = poiCountry
            )
        )
    }

    override fun createManualOrder(pumpId: String) {
        orderFlowManager.dispatchCommand(
            command = Creating.CreateManualOrder(
                pumpId = pumpId
            )
        )
    }

    override fun authorizeAutomaticOrder(thingId: String?, poiId: String?) {
        orderFlowManager.dispatchCommand(
            command = Pending.AuthorizeAutomaticOrder(
                thingId = thingId,
                poiId = poiId
            )
        )
    }

    override fun acquireOrder() {
        orderFlowManager.dispatchCommand(
            command = Pending.AcquireOrder
        )
    }

    /**
     * This is the only command here that belongs to neither the Creating nor the Pending group.
     */
    override fun reset() {
        orderFlowManager.dispatchCommand(
            TopUpCommand.Reset
        )
    }
}
