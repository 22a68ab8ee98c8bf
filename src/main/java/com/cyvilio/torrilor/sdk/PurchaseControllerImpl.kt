/*
 * Translates purchase steps called on the SDK's PurchaseController into TopUpCommand messages for
 * the order flow manager, which does the actual work. Every method here returns nothing. Most
 * steps become SharedFlowsActions commands. Authorization branches: a PayPal token goes out as a
 * payment action, and any other authorization type goes out as an AuthorizeOrder command.
 */
package com.cyvilio.torrilor.sdk

import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails
import com.cyvilio.torrilor.manager.OrderFlowManager
import com.cyvilio.rydpaysdk.sdk.PurchaseController
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes

class PurchaseControllerImpl(
    private val orderFlowManager: OrderFlowManager,
) : PurchaseController {

    override fun selectProduct(productId: String) {
        orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.SelectProduct(productId),
        )
    }

    override fun createOrder() {
        orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.CreateOrder,
        )
    }

    override fun selectAttribute(attribute: OrderAttributes) {
        orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.SelectAttribute(orderAttribute = attribute),
        )
    }

    override fun authorize(
        userDetails: UserDetails?,
        authorizeDataType: AuthorizeType,
    ) {

        // A PayPal token skips AuthorizeOrder entirely, so userDetails is dropped in this case.
        // The early return keeps two commands from being sent.
        if (authorizeDataType is AuthorizeType.PaypalDataToken) {
            orderFlowManager.sendTopUpCommand(
                TopUpCommand.PaymentActions.ProcessPaymentWithPaypal(authorizeDataType.paypalToken),
            )
            return
        }

        orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.AuthorizeOrder(
                userDetails = userDetails,
                authorizeDataType = authorizeDataType,
            ),
        )
    }

    override fun updateOrderAttribute(attribute: OrderAttributes) {
        orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.SelectAttribute(orderAttribute = attribute),
        )
    }

    /**
     * The plug id travels as a product id through SelectProduct, just as selectProduct sends it.
     */
    override fun choosePlug(plugId: String) {
        orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.SelectProduct(plugId),
        )
    }

    override fun cancelOrder() {
        orderFlowManager.sendTopUpCommand(TopUpCommand.SharedFlowsActions.EndOrder)
    }
}
