/*
 * Drives an automatic order through its states in response to TopUpCommands, building on
 * OrderFlow's shared data, stateFlow and helper steps. A ProcessingOrder command reads the stored
 * order and branches on its state ordinal: it may authorize, publish a pending or finished
 * TopUpState, acquire, finish or report an error. After acquisition, onAcquired fetches the order
 * again, stores it and branches on the new state. Missing order, price or merchant data throws
 * through checkNotNull.
 */
package com.cyvilio.torrilor.api.presentation.base.flow

import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.TopUpCommand.Pending
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.torrilor.api.presentation.mapper.PriceEntityMapper

class AutomaticOrderFlow constructor(
    stateSwitchHandler: FlowStateSwitchHandler
) : OrderFlow(
    stateSwitchHandler = stateSwitchHandler
) {

    override fun onAcquired() {
        // The order must already be stored, because its id is the document to fetch; a null order
        // throws IllegalStateException before any request starts.
        val order = checkNotNull(data.order) { "Order null when trying to acquire" }

        // resultBlock replaces the stored order before branching, so the handlers below and any
        // later command see the fetched copy rather than the one read above.
        processPendingOrderUseCase.execute(
            resultBlock = { fetchedOrder ->
                data = data.copy(order = fetchedOrder)
                // Branches on the ordinal of the order state
                when (fetchedOrder.state.ordinal) {
                    // After acquisition these ordinals are unexpected and fail with code -1; the
                    // message carries the state's name, and the mapped overview entity travels
                    // with the error.
                    0, 1, 2, 9, 11 -> handleError(
                        error = TorriLorError.OrderFailedError(
                            code = -1,
                            message = "Unexpected order state: ${fetchedOrder.state}",
                            orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(fetchedOrder, false)
                        )
                    )

                    3, 4 -> {
                        // Nothing to do
                    }

                    // Here ordinals 5 and 6 both finish, whereas during ProcessingOrder ordinal 5
                    // does nothing and only 6 finishes.
                    5, 6 -> finish()

                    7 -> handleError(error = TorriLorError.OrderCanceledError)

                    8 -> handleError(error = TorriLorError.OrderRejectedError)

                    // For example, a failed order without an error object yields code -1 and the
                    // message "Order went into state: " followed by the state's name; a reported
                    // error supplies its own code and message.
                    10 -> {
                        handleError(
                            error = TorriLorError.OrderFailedError(
                                code = fetchedOrder.error?.code
                                    ?: -1,
                                message = fetchedOrder.error?.message
                                    ?: "Order went into state: ${fetchedOrder.state}",
                                orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(fetchedOrder, false)
                            )
                        )
                    }

                    else -> throw IllegalStateException("Unhandled order state: ${fetchedOrder.state}")
                }
            },
            errorBlock = { error ->
                when (error) {
                    is TorriLorError.NoInternetError,
                    is TorriLorError.TimeoutError -> {
                        // Tolerates up to 3 connection errors before failing
                        if (retryCount < 3) retryCount++
                        else handleError(error = error)
                    }

                    else -> handleError(error = error)
                }
            },
            documentId = order.id
        )
    }

    /**
     * super runs first, so OrderFlow's own handling of every command happens before the
     * automatic-only branches below.
     */
    override fun onTopUpCommand(topUpCommand: TopUpCommand) {
        super.onTopUpCommand(topUpCommand)

        if (topUpCommand is Pending.AuthorizeAutomaticOrder) {
            authorize(topUpCommand.thingId)
        } else if (topUpCommand is Pending.ProcessingOrder) {
            // This uses data.order as currently stored, without fetching it again as onAcquired
            // does.
            val order = checkNotNull(data.order) { "Order null when trying to process" }
            // Branches on the ordinal of the order state
            when (order.state.ordinal) {
                0 -> {
                    val paymentMethodType = checkNotNull(data.paymentMethodInformation?.type) {
                        "Payment  method type null when trying to authorize"
                    }

                    when (paymentMethodType.ordinal) {
                        // Payment type ordinal 0 authorizes with no thingId, whereas an
                        // AuthorizeAutomaticOrder command passes its own thingId.
                        0 -> authorize()
                        // Type ordinal 1 needs both price and merchant, and lays price, merchant
                        // id and country over the mapped overview; type ordinal 2 below adds only
                        // the price, so it needs no merchant.
                        1 -> {
                            val price = checkNotNull(data.authorizeOrder?.price) {
                                "Price should not be null"
                            }
                            val merchant = checkNotNull(data.merchant) {
                                "Merchant data should not be null"
                            }
                            stateFlow.mutableState.value = TopUpState.Pending.AuthorizeAutomaticOrder(
                                orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(order, false).copy(
                                    priceEntity = PriceEntityMapper.toPriceEntity(price),
                                    merchantId = merchant.merchantId,
                                    country = merchant.countryCode
                                )
                            )
                        }
                        2 -> {
                            val price = checkNotNull(data.authorizeOrder?.price) {
                                "Price should not be null"
                            }
                            stateFlow.mutableState.value = TopUpState.Pending.AuthorizeAutomaticOrder(
                                orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(order, false).copy(
                                    priceEntity = PriceEntityMapper.toPriceEntity(price)
                                )
                            )
                        }
                    }
                }

                // Ordinals 1 and 11 always fail with code -1, while 9 and 10 below use the order's
                // own error when it has one.
                1, 11 -> {
                    handleError(
                        error = TorriLorError.OrderFailedError(
                            code = -1,
                            message = "Unexpected order state: ${order.state}",
                            orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(order, false)
                        )
                    )
                }

                2 -> acquireOrder()

                3 -> showAcquired()

                // This publishes FinishedOrder without ending the flow; in this method finish() is
                // called only for ordinal 6.
                4 -> {
                    val readyOrder = checkNotNull(data.order) { "order is null on ready for invoice" }
                    stateFlow.mutableState.value = TopUpState.Pending.FinishedOrder(
                        orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(readyOrder, false)
                    )
                }

                5 -> {
                    // Nothing to do
                }

                6 -> finish()

                7 -> handleError(error = TorriLorError.OrderCanceledError)

                8 -> handleError(error = TorriLorError.OrderRejectedError)

                9, 10 -> {
                    handleError(error = TorriLorError.OrderFailedError(
                        code = order.error?.code ?: -1,
                        message = order.error?.message
                            ?: "Order went into state: ${order.state}",
                        orderOverviewEntity = OrderOverviewEntityMapper.toOrderOverviewEntity(order, false)
                        )
                    )
                }

                else -> throw IllegalStateException("Unhandled order state: ${order.state}")
            }
        } else if (topUpCommand is Pending.AcquireOrder) {
            // AcquireOrder calls acquireOrder directly, skipping the state check that
            // ProcessingOrder applies.
            acquireOrder()
        }
    }
}
