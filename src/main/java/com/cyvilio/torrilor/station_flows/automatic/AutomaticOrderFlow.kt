/*
 * Reacts to each order state reported for an automatic top-up and turns it into the next step of
 * the flow through OrderBasicInteractor. That step may be publishing a TopUpState, starting or
 * stopping polling, authorizing, completing or failing the order. Every handler receives the same
 * order, flow data and user selection, and most map the order to an overview entity before
 * publishing. A created order is routed by payment method either to processPayment, which
 * publishes PaymentProcessing and then authorizes or polls, or to requestAuthorization, which
 * needs an authorize price and asks for authorization instead. Rejected, failed and problem states
 * still complete the order when it reports its product as acquired.
 */
package com.cyvilio.torrilor.station_flows.automatic

import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.core.model.ProductLockState
import com.cyvilio.torrilor.api.core.model.ProductMaxAmount
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.torrilor.api.presentation.mapper.PriceEntityMapper
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import com.cyvilio.torrilor.manager.exts.findEvChargerById
import com.cyvilio.torrilor.manager.exts.findPaymentMethodInformation
import com.cyvilio.torrilor.manager.exts.findPaymentMethodType
import com.cyvilio.torrilor.manager.exts.findPumpById
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.rydpaysdk.station_flows.OrderFlow
import com.cyvilio.rydpaysdk.station_flows.OrderHistoryFlow

/**
 * Holds no state of its own; every effect goes through basicInteractor, which also supplies the
 * flow state manager read when authorizing.
 */
class AutomaticOrderFlow(
    private val basicInteractor: OrderBasicInteractor
) : OrderFlow, OrderHistoryFlow {

    override fun handleRecovering(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // Recovery makes no state check here; the order is passed directly to completeOrder.
        basicInteractor.completeOrder(order)
    }

    override fun handlePaymentPending(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // Publishes RecoveringOrder with the payment method from the selection and no
        // point-of-interest details or opening hours; no polling or authorization is started by
        // this handler.
        basicInteractor.publishState(
            TopUpState.RecoveringOrder(
                paymentMethodInformation = selection.findPaymentMethodInformation(),
                torriLorActivePoiDetails = null,
                openingHours = null,
                topUpType = selection.topUpType
            )
        )
    }

    override fun handleCanceled(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // Cancellation always fails the order with OrderCanceledError; every failOrder call in
        // this class passes true as the second argument.
        basicInteractor.failOrder(TorriLorError.OrderCanceledError, true)
    }

    override fun handleRejected(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // A rejected order that reports its product as acquired is completed rather than failed;
        // only otherwise does it fail with OrderRejectedError.
        val wasProductAcquired = order.wasProductAcquired()

        if (wasProductAcquired) {
            basicInteractor.completeOrder(order)
            return
        }
        basicInteractor.failOrder(TorriLorError.OrderRejectedError, true)
    }

    override fun handleFailed(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // Same acquired-product check as handleRejected, but a failure without an acquired product
        // goes to handleOrderFailure with the whole order instead of a fixed error.
        val wasProductAcquired = order.wasProductAcquired()

        if (wasProductAcquired) {
            basicInteractor.completeOrder(order)
            return
        }
        basicInteractor.handleOrderFailure(order)
    }

    override fun handleCreated(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // Pending user interaction URLs take priority: the overview is published as
        // UserInteractionRequired and no payment step runs.
        if (order.isUserInteractionUrlsPresent()) {
            val orderOverview = OrderOverviewEntityMapper.toOrderOverviewEntity(order)
            basicInteractor.publishState(TopUpState.UserInteractionRequired(orderOverview))
            return
        }

        // The product id comes from the order first, then from the selection. If both are null,
        // the return inside run leaves handleCreated after failing with NoProductWasSelected. This
        // check runs before the payment type is looked at, so it also stops the wallet branches,
        // which never use productId.
        val productId: String = order.product?.id
            ?: selection.selectedProductId
            ?: run {
                basicInteractor.failOrder(TorriLorError.NoProductWasSelected, true)
                return
            }

        val paymentMethodType = selection.findPaymentMethodType()

        // Google, Amazon and Apple always require an authorization step; PayPal needs it only when
        // enableAuthorizationRequiredPaypal is set; OTHER and a null type go straight to
        // processPayment. Example: PAYPAL with the flag false publishes PaymentProcessing with the
        // resolved product id.
        when (paymentMethodType) {
            PaymentMethodType.GOOGLE, PaymentMethodType.AMAZON, PaymentMethodType.APPLE -> requestAuthorization(
                paymentMethodType = paymentMethodType,
                order = order,
                orderFlowData = orderFlowData
            )
            PaymentMethodType.PAYPAL -> if (selection.enableAuthorizationRequiredPaypal) {
                requestAuthorization(
                    paymentMethodType = paymentMethodType,
                    order = order,
                    orderFlowData = orderFlowData
                )
            } else {
                processPayment(
                    order = order,
                    orderData = OrderData.CreatedOrder(order = OrderOverviewEntityMapper.toOrderOverviewEntity(order)),
                    productId = productId
                )
            }
            PaymentMethodType.OTHER, null -> processPayment(
                order = order,
                orderData = OrderData.CreatedOrder(order = OrderOverviewEntityMapper.toOrderOverviewEntity(order)),
                productId = productId
            )
        }
    }

    override fun handleReadyForInvoice(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        val orderOverview = OrderOverviewEntityMapper.toOrderOverviewEntity(order)

        // User interaction wins first; an authorization already started on the order is only
        // polled; otherwise authorize runs with payment information read from the flow state
        // manager's current selection, not from the selection parameter.
        when {
            order.isUserInteractionUrlsPresent() -> {
                basicInteractor.publishState(TopUpState.UserInteractionRequired(orderOverview))
            }
            order.isAuthorizationStarted -> basicInteractor.startPolling()
            else -> basicInteractor.authorize(
                userDetails = null,
                stringToken = null,
                paymentMethodInformation = basicInteractor.flowStateManager.getUserSelection().findPaymentMethodInformation()
            )
        }
    }

    override fun handleProblem(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        val wasProductAcquired = order.wasProductAcquired()

        if (wasProductAcquired) {
            basicInteractor.completeOrder(order)
            return
        }

        val error = order.error

        // Missing error details are replaced. For example, an order in state X with no error
        // yields code -1 and the message "Order went into state: X".
        val code = error?.errorCode
            ?: -1

        val message = error?.message
            ?: "Order went into state: ${order.state}"

        val orderOverview = OrderOverviewEntityMapper.toOrderOverviewEntity(order)

        val orderFailedError = TorriLorError.OrderFailedError(
            code,
            message,
            orderOverview
        )

        basicInteractor.failOrder(orderFailedError, true)
    }

    override fun handleUnknown(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // An unknown state fails the order with code -1, a message naming the state and the order
        // overview.
        val orderOverview = OrderOverviewEntityMapper.toOrderOverviewEntity(order)

        val cause = TorriLorError.OrderFailedError(
            -1,
            "Unexpected order state: ${order.state}",
            orderOverview
        )

        basicInteractor.failOrder(cause, true)
    }

    override fun handleProductAcquired(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // Publishes the finished order without calling completeOrder or touching polling;
        // completeOrder is called from handleCompleted and from the acquired-product branches.
        basicInteractor.publishFinishedOrder(order)
    }

    override fun handlePaymentAuthorized(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        val orderOverview = OrderOverviewEntityMapper.toOrderOverviewEntity(order)

        // The product id falls back to the literal "N/A" when nothing was selected; polling starts
        // only after this state is published.
        basicInteractor.publishState(
            TopUpState.PaymentProcessing(
                order = OrderData.AuthorizedOrder(orderOverview),
                productId = selection.selectedProductId ?: "N/A"
            )
        )

        basicInteractor.startPolling()
    }

    override fun handleCompleted(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        // Polling is stopped before completeOrder runs, so the completed order is not polled
        // further by this flow.
        basicInteractor.stopPolling()
        basicInteractor.completeOrder(order)
    }

    override fun handleProductPending(
        order: Order,
        orderFlowData: OrderFlowData,
        selection: UserPropertiesSelection
    ) {
        val type = order.product?.type
        val selectedProductId = selection.selectedProductId

        // The product type decides what is supplied; a null product or any other type fails the
        // order as unrecoverable.
        when (type) {
            ProductType.GAS_PUMP -> {
                val maxAmount = buildPriceEntity(
                    orderFlowData = orderFlowData,
                    selection = selection
                )

                // Name resolution order: the order's product name, then the pump found for the
                // selected product id, then an empty name.
                val pumpName = order.product?.name
                    ?: orderFlowData.findPumpById(selectedProductId.orEmpty())?.name
                    ?: ""

                // A fuel order in this state is always shown as unlocked, carrying the supplying
                // creation date.
                @Suppress("MoveVariableDeclarationIntoWhen")
                val lockState = ProductLockState.Unlocked(
                    order.supplyingCreatedDate
                )

                // Available only when buildPriceEntity found an item amount or an authorize price;
                // otherwise NotAvailable.
                @Suppress("MoveVariableDeclarationIntoWhen")
                val maxAmountState = maxAmount?.let { ProductMaxAmount.Available(it) }
                    ?: ProductMaxAmount.NotAvailable

                // Create the information about the pump
                val fuelInformation = TopUpState.TopUpProduct.Fuel(
                    productName = pumpName,
                    lockState = lockState,
                    maxAmount = maxAmountState
                )

                // Set state to resume the order
                basicInteractor.publishState(
                    TopUpState.ProductSupplying(
                        orderData = OrderData.CreatedOrder(
                            order = OrderOverviewEntityMapper.toOrderOverviewEntity(order)
                        ),
                        topUpProduct = fuelInformation
                    )
                )

                basicInteractor.startPolling()
            }

            ProductType.EV_CHARGE -> {
                val maxAmount = buildPriceEntity(
                    orderFlowData = orderFlowData,
                    selection = selection
                )

                val chargerName = order.product?.name
                    ?: orderFlowData.findEvChargerById(selectedProductId.orEmpty())?.name
                    ?: ""

                // Unlike fuel, a charger shows as unlocked only once the order reports it is
                // supplying; before that it is Locked.
                val lockState = if (order.isProductSupplying) {
                    ProductLockState.Unlocked(order.supplyingCreatedDate)
                } else {
                    ProductLockState.Locked
                }

                // we need to fetch the EV charger to get the price of the plug
                val evCharger = orderFlowData.findEvChargerById(order.product?.id.orEmpty())
                // The charger is found by the order's product id, not the selected id, and the
                // plug is matched by the product's item type id. The price stays null if the
                // charger, its plugs or a matching plug is missing.
                val plugId = order.product?.itemType?.id
                val plugPrice = evCharger?.plugs?.find { it.id == plugId }?.plugPriceDescription

                // Create the information about the EV charging
                val evInformation = TopUpState.TopUpProduct.Ev(
                    productName = chargerName,
                    priceDescription = plugPrice,
                    maxAmount = maxAmount?.let { ProductMaxAmount.Available(it) }
                        ?: ProductMaxAmount.NotAvailable,
                    lockState = lockState
                )

                // Set state to resume the order
                basicInteractor.publishState(
                    TopUpState.ProductSupplying(
                        orderData = OrderData.CreatedOrder(
                            order = OrderOverviewEntityMapper.toOrderOverviewEntity(order)
                        ),
                        topUpProduct = evInformation
                    )
                )

                basicInteractor.startPolling()
            }

            else -> {
                basicInteractor.failOrder(TorriLorError.OrderUnrecoverableError, true)
            }
        }
    }

    /** Processes a [order] data and the user selected [productId]. */
    private fun processPayment(
        order: Order,
        orderData: OrderData.CreatedOrder,
        productId: String
    ) {
        // The processing state is published first. Then either polling resumes an authorization
        // already started on the order, or authorize is called with payment information read from
        // the flow state manager's user selection.
        basicInteractor.publishState(
            TopUpState.PaymentProcessing(
                order = orderData,
                productId = productId
            )
        )

        when {
            order.isAuthorizationStarted -> basicInteractor.startPolling()
            else -> basicInteractor.authorize(
                userDetails = null,
                stringToken = null,
                paymentMethodInformation = basicInteractor.flowStateManager.getUserSelection().findPaymentMethodInformation()
            )
        }
    }

    /** Sets the state to [TopUpState.AuthorizationRequired] for selected [paymentMethodType]. */
    private fun requestAuthorization(
        paymentMethodType: PaymentMethodType,
        order: Order,
        orderFlowData: OrderFlowData
    ) {
        // An authorize price is a precondition: if the flow data has no authorizeOrder or its
        // price is null, error throws IllegalStateException and nothing is published.
        val price = orderFlowData.authorizeOrder?.authorizePrice
            ?: error("Price should not be null")

        val orderOverview = OrderOverviewEntityMapper.toOrderOverviewEntity(order)
        // totalToPay is replaced by the authorize price, so the published state carries that
        // amount instead of the order's own total.
        val orderData = orderOverview.copy(totalToPay = PriceEntityMapper.toPriceEntity(price))

        basicInteractor.publishState(
            TopUpState.AuthorizationRequired(
                order = orderData,
                paymentMethodType = paymentMethodType
            )
        )
    }

    /**
     * Holds the max-amount helper shared by the fuel and EV branches of handleProductPending.
     */
    private companion object {
        /**
         * Prefers the first ItemAmount attribute of the selection and copies its amount, precision
         * and currency as they are; for example, an ItemAmount of 5000 with precision 2 in EUR
         * becomes PriceEntity(5000, 2, EUR). Without one it maps the authorize price. It returns
         * null when neither exists, which both callers turn into ProductMaxAmount.NotAvailable.
         */
        fun buildPriceEntity(
            orderFlowData: OrderFlowData,
            selection: UserPropertiesSelection
        ): PriceEntity? {
            // If there is an ItemAmount attribute then use it
            val fixAmount = selection.attributes.filter { it is OrderAttributes.ItemAmount }
                .firstOrNull() as? OrderAttributes.ItemAmount

            if (fixAmount != null) {
                return PriceEntity(
                    amount = fixAmount.amount,
                    precision = fixAmount.precision,
                    currency = fixAmount.currency
                )
            }

            // Otherwise fall back to the authorize price, if any
            val authPrice = orderFlowData.authorizeOrder?.authorizePrice
            return if (authPrice != null) {
                PriceEntityMapper.toPriceEntity(authPrice)
            } else {
                null
            }
        }
    }
}
