/*
 * Keeps the UI on the payment-processing screen while an order moves through creation and
 * authorization, and records its progress in the pay-flow state. Each OrderData stage of the
 * PaymentProcessing event maps to a pay-flow copy. The shared createHandlerResult builds that copy
 * for every stage that carries an order.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity

internal class PaymentProcessingHandler : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // Both are plain casts, so an events value that is not Topup, or a top-up event that is
        // not PaymentProcessing, throws ClassCastException.
        val processedOrderEvent = (events as TorriLorViewModelEvents.Topup).torriLorTopUpEvent as TorriLorTopUpEvent.PaymentProcessing
        val payFlowState = getPayFlowState()
        // The when is an expression without an else, so every OrderData case needs a branch here.
        // Acquired and authorized orders count as processing finished, and created and authorizing
        // ones do not.
        val result = when (val order = processedOrderEvent.order) {
            is OrderData.CreatedOrder -> {
                createHandlerResult(payFlowState, order.order, isFinished = false)
            }
            OrderData.NotCreatedYet -> {
                // With no order yet, the stored order is reset and processing is marked
                // unfinished, while orderType keeps its previous value. The two chained copies act
                // as one.
                TorriLorHandlerResult(
                    newTorriLorState = TorriLorUIStateEntity.PaymentProcessing,
                    newPayFlowScreenState = payFlowState.copy(
                        topUpOrder = TopUpOrder.NotCreatedYet,
                    ).copy(
                        isProcessingFinished = false,
                    ),
                )
            }
            is OrderData.AcquiredOrder -> {
                createHandlerResult(payFlowState, order.order, isFinished = true)
            }
            is OrderData.AuthorizedOrder -> {
                createHandlerResult(payFlowState, order.order, isFinished = true)
            }
            is OrderData.AuthorizingOrder -> {
                createHandlerResult(payFlowState, order.order, isFinished = false)
            }
        }

        onResult(result)
    }

    companion object {
        /**
         * Lives in the companion object, so it can be called without a handler instance. It stores
         * the order, the finished flag and the order's type in one pay-flow copy.
         */
        fun createHandlerResult(
            payFlowState: PayFlowState,
            order: OrderOverviewEntity,
            isFinished: Boolean,
        ): TorriLorHandlerResult {
            return TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.PaymentProcessing,
                newPayFlowScreenState = payFlowState.copy(
                    topUpOrder = TopUpOrder.OrderCreated(order),
                    isProcessingFinished = isFinished,
                    orderType = order.type,
                ),
            )
        }
    }
}
