/*
 * Drives one order through authorization and acquisition, and publishes each step as a TopUpState
 * on the shared OrderStateFlow. A caller invokes authorize, which merges the payment details into
 * data and calls the authorize use case. A PAYMENT_AUTHORIZED result leads on to acquireOrder and
 * then showAcquired, which hands control to the subclass hook onAcquired. A use-case error, an
 * unexpected authorize state or a Reset command clears storage and data through reset, while
 * finish publishes the final state and asks the state handler for FinishedFlow. Both an order and
 * an authorizeOrder must already be in data before authorize runs, or it throws.
 */
package com.cyvilio.torrilor.api.presentation.base.flow

import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.orders.requests.PaymentToken
import com.cyvilio.torrilor.api.domain.usecase.AcquireOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.AuthorizeOrderUseCase
import com.cyvilio.torrilor.api.domain.usecase.ProcessPendingOrderUseCase
import com.cyvilio.torrilor.api.presentation.mapper.toOrderOverviewEntity
import com.cyvilio.torrilor.api.presentation.mapper.toPriceEntity

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Subclasses add their own command handling and onAcquired behaviour; every dependency is resolved
 * from Koin when an instance is constructed.
 */
abstract class OrderFlow(private val stateHandler: FlowStateSwitchHandler) : KoinComponent {

    private val processPendingOrderUseCase: ProcessPendingOrderUseCase = get()
    private val stateFlow: OrderStateFlow = get()
    private val storage: TorriLorStorage = get()
    /**
     * Replaced with copies and never changed in place, so the manager can read it and hand it to
     * the next flow; reset swaps it for an empty instance.
     */
    var data: OrderFlowData = OrderFlowData()

    protected val authorizeOrderUseCase: AuthorizeOrderUseCase = get()

    private val acquireOrderUseCase: AcquireOrderUseCase = get()

    private var retryCount = 0

    private fun acquireOrder() {
        val acquiredOrder = data.order ?: error("Order null when trying to acquire")

        // AcquiringOrder is published before the call, so observers see the pending step while the
        // use case runs.
        stateFlow.state.value =
            TopUpState.Pending.AcquiringOrder(
                order = acquiredOrder.toOrderOverviewEntity(isFinalState = false)
            )

        // On success the returned order replaces the stored one before showAcquired reads it back
        // from data.
        acquireOrderUseCase(
            orderId = acquiredOrder.id,
            onError = {
                handleError(it)
            },
            onResult = {
                data = data.copy(
                    order = it
                )
                showAcquired()
            }
        )
    }

    /**
     * A paymentToken is required for APPLE_PAY and GOOGLE_PAY and ignored for OTHER; deviceData
     * and paymentMethodInformation are merged only when non-null, so values from an earlier call
     * survive a null argument.
     */
    fun authorize(
        paymentToken: String? = null,
        deviceData: String?,
        paymentMethodInformation: PaymentMethodInformation?
    ) {
        if (deviceData != null) {
            data = data.copy(
                deviceData = deviceData
            )
        }

        val order = data.order ?: error("Order null when trying to authorize")

        if (paymentMethodInformation != null) {

            data = data.copy(paymentMethodInformation = paymentMethodInformation)

            // The new method is also written into the persisted order, but only if a persisted
            // order already exists; none is created otherwise.
            val localstorage = storage.loadOrderPersistence()
            if (localstorage != null) {
                storage.saveOrderPersistence(
                    orderPersistence = localstorage.copy(
                        paymentMethodInformation = paymentMethodInformation
                    )
                )
            }
        }

        // The type is read from data, so a method stored by an earlier call still works when the
        // argument is null.
        val type =
            data.paymentMethodInformation?.type ?: error("Payment  method type null when trying to authorize")

        if (paymentMethodInformation != null) {
            data = data.copy(paymentMethodInformation = paymentMethodInformation)
        }

        when (type) {
            PaymentMethodType.APPLE_PAY -> {
                // The Apple Pay token goes into the first PaymentToken argument and the Google Pay
                // token into the second.
                checkNotNull(paymentToken) { "payment token should not be null" }
                data =
                    data.copy(authorizeOrder = data.authorizeOrder?.copy(payment = PaymentToken(paymentToken)))
            }
            PaymentMethodType.GOOGLE_PAY -> {
                checkNotNull(paymentToken) { "payment token should not be null" }
                data =
                    data.copy(authorizeOrder = data.authorizeOrder?.copy(payment = PaymentToken(null, paymentToken)))
            }
            // OTHER sends device data instead of a token; deviceData is applied again below for
            // every type anyway.
            PaymentMethodType.OTHER -> {
                data =
                    data.copy(authorizeOrder = data.authorizeOrder?.copy(deviceData = data.deviceData))
            }
        }

        // Only manual orders get an AuthorizingManualOrder state before the request is sent.
        if (order.type == OrderType.MANUAL) {
            stateFlow.state.value =
                TopUpState.Pending.AuthorizingManualOrder(order = order.toOrderOverviewEntity(isFinalState = false))
        }

        val unauthorizedOrder = data.authorizeOrder ?: error("AuthorizeOrder null when trying to authorize")

        // The request carries the method's id only when a method was passed in this call, and
        // always carries data.deviceData, which overrides whatever the branch above set.
        val finalAuthorizedOrder = if (paymentMethodInformation != null) {
            unauthorizedOrder.copy(paymentMethodInformation = paymentMethodInformation.id)
        } else {
            unauthorizedOrder
        }.copy(deviceData = data.deviceData)

        authorizeOrderUseCase(
            params = AuthorizeOrderUseCase.AuthorizeParams(
                orderId = order.id,
                authorize = finalAuthorizedOrder
            ),
            onError = {
                handleError(it)
            },
            onResult = {
                data = data.copy(
                    order = it
                )

                val processingOrder = data.order ?: error("order is null on authorize")

                val authorizedOrder = processingOrder.toOrderOverviewEntity(isFinalState = false)

                when {
                    // An authorized order is announced and then goes straight into acquisition.
                    processingOrder.state == OrderState.PAYMENT_AUTHORIZED -> {
                        stateFlow.state.value =
                            TopUpState.Pending.AuthorizedOrder(order = authorizedOrder)

                        acquireOrder()
                    }
                    // Together the two checks accept CREATED for MANUAL or AUTOMATIC orders, or
                    // PAYMENT_PENDING with non-null interaction urls for any type. For example, a
                    // MANUAL order in CREATED asks for user interaction, while PAYMENT_PENDING
                    // without urls falls to the error branch.
                    processingOrder.state.let { state ->
                        (processingOrder.type == OrderType.MANUAL && state == OrderState.CREATED) ||
                                (state == OrderState.PAYMENT_PENDING && processingOrder.interaction?.urls != null)
                    } || processingOrder.state.let { state ->
                        (processingOrder.type == OrderType.AUTOMATIC && state == OrderState.CREATED) ||
                                (state == OrderState.PAYMENT_PENDING && processingOrder.interaction?.urls != null)
                    } -> {
                        stateFlow.state.value =
                            TopUpState.Pending.UserInteractionRequired(order = authorizedOrder)
                    }
                    else -> {
                        // Any other state is reported as an OrderFailedError with httpStatusCode
                        // -1, and then the flow is cleared.
                        stateFlow.state.value = TopUpState.Error(
                            TorriLorError.OrderFailedError(
                                httpStatusCode = -1,
                                message = "Unexpected authorize result order state: ${processingOrder.state} with " +
                                        "order type: ${processingOrder.type}",
                                entity = processingOrder.toOrderOverviewEntity(isFinalState = false)
                            )
                        )
                        reset()
                    }
                }
            }
        )
    }

    private fun showAcquired() {
        val acquiredOrder = data.order ?: error("order is null on acquired")

        val acquiredOrderEntity = acquiredOrder.toOrderOverviewEntity(isFinalState = false)
        // The price comes from authorizeOrder's amount and is null when either is missing.
        stateFlow.state.value = TopUpState.Pending.AcquiredOrder(
            order = acquiredOrderEntity,
            price = data.authorizeOrder?.amount?.toPriceEntity()
        )

        onAcquired()
    }

    protected open fun onAcquired() {
        // no-op
    }

    /**
     * Requires an order in data. It stops the pending-order worker, publishes FinishedOrder with
     * isFinalState true and clears everything, and only then switches to FinishedFlow.
     */
    protected fun finish() {
        val finishingOrder = data.order ?: error("Order null when trying to finish")

        retryCount = 0
        processPendingOrderUseCase.processPendingOrderWorker.cancel()

        stateFlow.state.value =
            TopUpState.Pending.FinishedOrder(order = finishingOrder.toOrderOverviewEntity(isFinalState = true))

        reset()

        stateHandler.switchState(FlowState.FinishedFlow)
    }

    /**
     * The flow is not switched here: the current flow stays active with empty data while the Error
     * state is shown.
     */
    private fun handleError(torriLorError: TorriLorError) {
        retryCount = 0

        processPendingOrderUseCase.processPendingOrderWorker.cancel()

        stateFlow.state.value = TopUpState.Error(error = torriLorError)

        reset()
    }

    /**
     * Only Reset is handled here, and other commands are ignored unless a subclass overrides this.
     * Switching to FinishedFlow makes the manager dispose this flow and create a fresh initial
     * one.
     */
    open fun onTopUpCommand(topUpCommand: TopUpCommand) {
        when (topUpCommand) {
            is TopUpCommand.Reset -> {
                stateFlow.state.value = TopUpState.None
                reset()
                stateHandler.switchState(FlowState.FinishedFlow)
            }
            else -> {}
        }
    }

    /**
     * Clears persisted storage as well as the in-memory data.
     */
    private fun reset() {
        storage.clear()
        data = OrderFlowData()
    }

    /**
     * The manager calls this before it replaces the flow, so no worker can keep posting results
     * for a discarded flow.
     */
    open fun dispose() {
        authorizeOrderUseCase.authorizeOrderWorker.cancel()
        processPendingOrderUseCase.processPendingOrderWorker.cancel()
        acquireOrderUseCase.acquireOrderWorker.cancel()
    }
}
