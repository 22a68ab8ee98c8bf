/*
 * Turns each server-side state of a manual station order into one reaction. Each handler gets the
 * order, flow data and user selection, then asks OrderBasicInteractor to publish a TopUpState,
 * start or stop polling, or complete or fail the order. Polling restarts in states where the order
 * still has to advance. It is stopped when user interaction URLs appear and on entering
 * ready-for-invoice. The shared flowStateManager is read for the login switch in handleCreated and
 * written with the authorize price in handleReadyForInvoice. buildTopUpProduct supplies the
 * product shown in the supplying and payment-ready states.
 */
package com.cyvilio.torrilor.station_flows.manual

import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.core.model.ProductLockState
import com.cyvilio.torrilor.api.core.model.ProductMaxAmount
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import com.cyvilio.torrilor.manager.exts.findPaymentMethodInformation
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.station_flows.OrderFlow

/**
 * Holds no mutable state of its own; every effect goes through the two constructor collaborators,
 * so behaviour depends only on the order, the selection and what flowStateManager holds.
 */
class ManualOrderFlow(
    private val orderBasicInteractor: OrderBasicInteractor,
    private val flowStateManager: LibraryOrderFlowDataStateManager
) : OrderFlow {

    override fun handleRecovering(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        // A recovering order is finished the same way as a completed one, through completeOrder.
        orderBasicInteractor.completeOrder(order)
    }

    override fun handlePaymentPending(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        // Station details and opening hours are not known at this point, so both stay null.
        orderBasicInteractor.publishState(
            TopUpState.RecoveringOrder(
                paymentMethodInformation = selection.findPaymentMethodInformation(),
                torriLorActivePoiDetails = null,
                openingHours = null,
                topUpType = selection.topUpType,
            )
        )
    }

    override fun handleCanceled(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        // Every failOrder call in this class passes true as the second argument, as here with the
        // canceled error.
        orderBasicInteractor.failOrder(TorriLorError.OrderCanceledError, true)
    }

    override fun handleRejected(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        orderBasicInteractor.failOrder(TorriLorError.OrderRejectedError, true)
    }

    override fun handleFailed(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        // An order whose product was already acquired is finished as completed even though its
        // state is failed; only orders without the product go to handleOrderFailure.
        if (order.wasProductAcquired()) {
            orderBasicInteractor.completeOrder(order)
        } else {
            orderBasicInteractor.handleOrderFailure(order)
        }
    }

    override fun handleCreated(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        val orderEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(order)
        // Branch order matters: an order with user interaction URLs takes the first branch even if
        // it is a gas pump or car wash. Polling is stopped there and not restarted by this
        // handler.
        when {
            order.isUserInteractionUrlsPresent() -> {
                orderBasicInteractor.stopPolling()
                orderBasicInteractor.publishState(
                    TopUpState.UserInteractionRequired(orderEntity)
                )
            }
            // Car wash orders only show the supplying state while the login switch is off
            order.product?.type == ProductType.GAS_PUMP || (order.product?.type == ProductType.CAR_WASH && !flowStateManager.getUserSelection()
                .isLoginSwitch) -> {
                // The branch condition admits only GAS_PUMP or CAR_WASH, the two types
                // buildTopUpProduct accepts, so its error() cannot be reached from here. The state
                // is published before polling starts.
                orderBasicInteractor.publishState(TopUpState.ProductSupplying(OrderData.CreatedOrder(orderEntity), buildTopUpProduct(order)))
                orderBasicInteractor.startPolling()
            }
            else -> orderBasicInteractor.startPolling()
        }
    }

    override fun handleReadyForInvoice(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        // Polling is stopped first on every path; only the authorization-started branch below
        // turns it back on.
        orderBasicInteractor.stopPolling()
        val orderEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(order)
        when {
            order.isUserInteractionUrlsPresent() -> {
                orderBasicInteractor.publishState(
                    TopUpState.UserInteractionRequired(orderEntity)
                )
            }
            else -> {
                val totalAmount = order.product?.attributes?.paymentAttributes?.totalPrice
                // If the product, its attributes or the total price is missing, checkNotNull
                // throws IllegalStateException and nothing is published. Otherwise the total
                // becomes the authorize price stored in the shared flow data.
                checkNotNull(totalAmount) { "OrderPayment is null when trying to process manual" }.let { totalPrice ->
                    // the invoice total is what is authorised; the method's id is added on authorising
                    flowStateManager.updateFlowDataWith { copy(authorizeOrder = AuthorizeOrder(authorizePrice = totalPrice, paymentMethodId = "")) }
                }
                // Reaching this line means order.product was non-null for the price lookup above,
                // so product!! cannot throw here. An order already authorizing resumes polling and
                // shows AuthorizingOrder. Any other order shows PaymentReady, where
                // buildTopUpProduct throws for product types other than car wash or gas pump.
                if (order.isAuthorizationStarted) {
                    orderBasicInteractor.startPolling()
                    orderBasicInteractor.publishState(
                        TopUpState.PaymentProcessing(
                            order = OrderData.AuthorizingOrder(OrderOverviewEntityMapper.toOrderOverviewEntity(order)),
                            productId = order.product!!.id
                        )
                    )
                } else {
                    orderBasicInteractor.publishState(
                        TopUpState.PaymentReady(
                            OrderData.CreatedOrder(OrderOverviewEntityMapper.toOrderOverviewEntity(order)),
                            buildTopUpProduct(order)
                        )
                    )
                }
            }
        }
    }

    override fun handleProblem(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        // The problem state fails the order with code 200 and the mapped order entity, unlike
        // handleUnknown, which uses -1.
        orderBasicInteractor.failOrder(
            TorriLorError.OrderFailedError(
                200,
                "",
                OrderOverviewEntityMapper.toOrderOverviewEntity(order)
            ),
            true
        )
    }

    override fun handleUnknown(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        // The message carries the state, e.g. an unexpected state X gives "Unexpected order state:
        // X", with code -1.
        orderBasicInteractor.failOrder(
            TorriLorError.OrderFailedError(
                -1,
                "Unexpected order state: ${order.state}",
                OrderOverviewEntityMapper.toOrderOverviewEntity(order)
            ),
            true
        )
    }

    override fun handleProductAcquired(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        // Polling starts for both product kinds before the state is chosen.
        orderBasicInteractor.startPolling()
        // Car wash orders stay in processing as AcquiredOrder. The product id prefers the user's
        // selection and falls back to order.product!!, which requires a product when nothing was
        // selected. All other types are published as finished.
        if (order.product?.type == ProductType.CAR_WASH) {
            orderBasicInteractor.publishState(
                TopUpState.PaymentProcessing(
                    order = OrderData.AcquiredOrder(OrderOverviewEntityMapper.toOrderOverviewEntity(order)),
                    productId = selection.selectedProductId ?: order.product!!.id
                )
            )
        } else {
            orderBasicInteractor.publishFinishedOrder(order)
        }
    }

    override fun handlePaymentAuthorized(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        val orderEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(order)
        // The product id falls back from the selected id to the order's product id and then to the
        // literal "N/D", so this handler never throws on a missing product. The state is published
        // before polling starts.
        orderBasicInteractor.publishState(
            TopUpState.PaymentProcessing(
                order = OrderData.AuthorizedOrder(orderEntity),
                productId = selection.selectedProductId ?: order.product?.id ?: "N/D"
            )
        )
        orderBasicInteractor.startPolling()
    }

    override fun handleCompleted(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        orderBasicInteractor.completeOrder(order)
    }

    override fun handleProductPending(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection,
    ) {
        orderBasicInteractor.startPolling()
        // Same selection-then-product fallback as handlePaymentAuthorized, ending in a literal
        // instead of throwing, with the order shown as AcquiredOrder.
        orderBasicInteractor.publishState(
            TopUpState.PaymentProcessing(
                order = OrderData.AcquiredOrder(OrderOverviewEntityMapper.toOrderOverviewEntity(order)),
                productId = selection.selectedProductId ?: order.product?.id ?: ""
            )
        )
    }

    companion object {
        /**
         * Builds a Wash item for CAR_WASH and a Fuel item for GAS_PUMP. Both are unlocked from
         * supplyingCreatedDate, and fuel has no max amount. Any other type, or a null product,
         * throws IllegalStateException via error().
         */
        private fun buildTopUpProduct(order: Order) =
            when (order.product?.type) {
                ProductType.CAR_WASH -> TopUpState.TopUpProduct.Wash(
                    productName = order.product!!.name,
                    lockState = ProductLockState.Unlocked(order.supplyingCreatedDate)
                )
                ProductType.GAS_PUMP -> TopUpState.TopUpProduct.Fuel(
                    productName = order.product!!.name,
                    lockState = ProductLockState.Unlocked(order.supplyingCreatedDate),
                    maxAmount = ProductMaxAmount.NotApplicable
                )
                else -> error("Can't build a top product for productType ${order.product?.type}")
            }
    }
}
