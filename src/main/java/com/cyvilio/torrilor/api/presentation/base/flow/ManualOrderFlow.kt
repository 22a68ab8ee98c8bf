/*
 * Drives a manual top-up order through its lifecycle by reacting to top-up commands and to order
 * snapshots returned by processPendingOrderUseCase. The class inherits from OrderFlow, replaces
 * the shared `data` snapshot as orders change, publishes UI states into stateHolder.stateFlow and
 * routes every failure to handleError. A ProcessingOrder command branches on the cached order
 * state: a Created order is refreshed remotely, PaymentPending prepares an authorization request,
 * Authorized and Acquired move toward acquiring and completion, and terminal states end in finish
 * or an error. Network and timeout failures are counted in retryCount and only reported once three
 * have already been counted.
 */
package com.cyvilio.torrilor.api.presentation.base.flow

import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.torrilor.api.presentation.mapper.PriceEntityMapper
import com.cyvilio.torrilor.api.presentation.model.PriceEntity

class ManualOrderFlow(stateSwitchHandler: FlowStateSwitchHandler) : OrderFlow(stateSwitchHandler) {
    /**
     * Refreshes an already acquired order by its id and settles the flow from the returned state;
     * data.order must be set beforehand or this throws at once.
     */
    override fun onAcquired() {
        val order = data.order ?: throw IllegalStateException("Order null when trying to finish")
        processPendingOrderUseCase.execute(
            {
                // The refreshed order is stored before branching, so any later step reading data
                // sees the returned order instead of the stale one.
                data = data.copy(order = it)

                when (it.state) {
                    Order.State.Acquired -> {
                        // Order is still acquired, nothing to do yet
                    }

                    Order.State.Completed,
                    Order.State.RefundSuccessful,
                    -> {
                        finish()
                    }

                    Order.State.Failed,
                    Order.State.FailedWithRecoveredPayment,
                    -> {
                        val error = it.error
                        // With no error attached to the order, this reports code -1 and a message
                        // such as "Order went into state: Failed", together with the order mapped
                        // to an overview entity.
                        handleError(TorriLorError.OrderFailedError(error?.code ?: -1, error?.message ?: "Order went into state: ${it.state}", OrderOverviewEntityMapper.toEntity(it, false)))
                    }

                    else -> {
                        // States not listed above, such as Created or PaymentPending, throw from
                        // inside the success callback instead of being reported through
                        // handleError.
                        throw IllegalStateException("Unhandled order state: ${it.state}")
                    }
                }
            },
            {
                when (it) {
                    is TorriLorError.NoInternetError,
                    is TorriLorError.TimeoutError,
                    -> {
                        // Starting from retryCount 0, the first three network or timeout failures
                        // only raise the count to 1, 2 and 3; the fourth one reaches handleError.
                        // Other error types are reported immediately.
                        if (retryCount < 3) {
                            retryCount++
                        } else {
                            handleError(it)
                        }
                    }

                    else -> {
                        handleError(it)
                    }
                }
            },
            order.id,
        )
    }

    override fun onTopUpCommand(topUpCommand: TopUpCommand) {
        // The base class handles the command first; the branches below only add manual-order
        // behaviour on top of it.
        super.onTopUpCommand(topUpCommand)

        when (topUpCommand) {
            is TopUpCommand.Pending.ProcessingOrder -> {
                // Routing uses the cached order state from data, not a freshly fetched one; only
                // the Created branch asks the server for an update.
                val currentOrder = data.order ?: throw IllegalStateException("Order null when trying to process")

                when (currentOrder.state) {
                    Order.State.Created -> {
                        val order = data.order ?: throw IllegalStateException("order is null at processing created")

                        processPendingOrderUseCase.execute(
                            {
                                data = data.copy(order = it)

                                when (it.state) {
                                    Order.State.Created -> {
                                        // An order still Created after the refresh is shown as
                                        // waiting for a manual order, with the order mapped to an
                                        // overview entity.
                                        stateHolder.stateFlow.value =
                                            TopUpState.Pending.WaitingForManualOrder(
                                                OrderOverviewEntityMapper.toEntity(it, false)
                                            )
                                    }

                                    Order.State.PaymentPending -> {
                                        processPaymentPending()
                                    }

                                    Order.State.Completed -> {
                                        finish()
                                    }

                                    // Reaching any of these states from a Created order is
                                    // reported as an OrderFailedError with code -1 rather than
                                    // thrown. Unlike in onAcquired, FailedWithRecoveredPayment
                                    // lands here and not with Failed.
                                    Order.State.Authorized,
                                    Order.State.RefundRequested,
                                    Order.State.Acquired,
                                    Order.State.RefundSuccessful,
                                    Order.State.Canceled,
                                    Order.State.Rejected,
                                    Order.State.FailedWithRecoveredPayment,
                                    Order.State.RefundFailed,
                                    -> {
                                        // No idea how any of these cases could realistically happen here
                                        handleError(TorriLorError.OrderFailedError(-1, "Unexpected manual order state: ${it.state}", OrderOverviewEntityMapper.toEntity(it, false)))
                                    }

                                    Order.State.Failed,
                                    -> {
                                        val error = it.error
                                        handleError(TorriLorError.OrderFailedError(error?.code ?: -1, error?.message ?: "Order went into state: ${it.state}", OrderOverviewEntityMapper.toEntity(it, false)))
                                    }

                                    else -> {
                                        throw IllegalStateException("Unhandled order state: ${it.state}")
                                    }
                                }
                            },
                            {
                                when (it) {
                                    is TorriLorError.NoInternetError,
                                    is TorriLorError.TimeoutError,
                                    -> {
                                        if (retryCount < 3) {
                                            retryCount++
                                        } else {
                                            handleError(it)
                                        }
                                    }

                                    else -> {
                                        handleError(it)
                                    }
                                }
                            },
                            order.id,
                        )
                    }

                    // A cached PaymentPending order skips the refresh and goes straight to
                    // preparing the authorization request.
                    Order.State.PaymentPending -> {
                        processPaymentPending()
                    }

                    Order.State.Authorized -> {
                        acquireOrder()
                    }

                    // Refund states reached through this command are reported as an
                    // OrderFailedError with code -1 and the current order entity.
                    Order.State.RefundRequested,
                    Order.State.RefundFailed,
                    -> {
                        handleError(TorriLorError.OrderFailedError(-1, "Unexpected order state: ${currentOrder.state}", OrderOverviewEntityMapper.toEntity(currentOrder, false)))
                    }

                    Order.State.Acquired -> {
                        onAcquired()
                    }

                    Order.State.Completed,
                    Order.State.RefundSuccessful,
                    -> {
                        finish()
                    }

                    // Canceled and Rejected orders map to their own error types, which carry no
                    // order entity.
                    Order.State.Canceled -> {
                        handleError(TorriLorError.OrderCanceledError)
                    }

                    Order.State.Rejected -> {
                        handleError(TorriLorError.OrderRejectedError)
                    }

                    Order.State.Failed,
                    Order.State.FailedWithRecoveredPayment,
                    -> {
                        val error = currentOrder.error

                        handleError(TorriLorError.OrderFailedError(error?.code ?: -1, error?.message ?: "Order went into state: ${currentOrder.state}", OrderOverviewEntityMapper.toEntity(currentOrder, false)))
                    }

                    else -> {
                        throw IllegalStateException("Unhandled order state: ${currentOrder.state}")
                    }
                }
            }

            is TopUpCommand.Pending.AuthorizeManualOrder -> {
                // Authorization takes price, payment method and device data from the command
                // itself rather than from data.authorizeOrder.
                authorize(topUpCommand.price, topUpCommand.paymentMethod, topUpCommand.deviceData)
            }

            is TopUpCommand.Pending.AcquireOrder -> {
                acquireOrder()
            }

            else -> {
            }
        }
    }

    /**
     * Switches the flow from polling to waiting for authorization: it builds an AuthorizeOrder
     * from the order's payment price and publishes an entity ready for authorization. It throws if
     * data.order is null or if the order has no product payment attributes.
     */
    fun processPaymentPending() {
        val order = data.order ?: throw IllegalStateException("order is null at payment pending")

        // Resetting retryCount gives later network or timeout failures a fresh budget of three,
        // and the use case's poller is stopped before the authorize state is published.
        retryCount = 0
        processPendingOrderUseCase.poller.stop()
        val orderPayment = order.product?.attributes?.payment
            ?: throw IllegalStateException("OrderPayment null when trying to process automatic")

        // Device data falls back to an empty string when data.deviceData is null, and the third
        // AuthorizeOrder argument is always an empty string here.
        data = data
            .copy(
                authorizeOrder =
                AuthorizeOrder(
                    Price(orderPayment.price.currency, orderPayment.price.value, orderPayment.price.unit),
                    data.deviceData ?: "",
                    "",
                )
            )

        val orderEntity = OrderOverviewEntityMapper.toEntity(order, false)
        // authorizeOrder was just set, so the price always comes from the order payment and the
        // empty PriceEntity fallback is not reached on this path; merchantId and countryCode
        // become empty strings when data.merchant is null.
        val entity = orderEntity.copy(
            price = data.authorizeOrder?.price?.let { PriceEntityMapper.toEntity(it) } ?: PriceEntity("", 0, ""),
            merchantId = data.merchant?.merchantId ?: "",
            countryCode = data.merchant?.countryCode ?: "",
        )

        stateHolder.stateFlow.value =
            TopUpState.Pending.ManualOrderReadyForAuthorize(entity)
    }
}
