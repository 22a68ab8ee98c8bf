/*
 * Handles cancelling the Google payment step by going back to the order summary, unless a payment
 * is already being processed.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers

internal class CancelGooglePaymentHandler() : TorriLorHandlers {


    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val state = getState()
        // While the order payment is processing, the cancel is ignored and no result is reported,
        // so the screen stays as it is.
        if (state.isOrderPaymentProcessing) return

        val topUpOrder = getState().topUpOrder
        // A created order is kept only if its overview already carries payment attributes.
        // Otherwise, including when no order was created, topUpOrder is reset to NotCreatedYet.
        // For example, an OrderCreated whose orderOverviewEntity is null also ends up as
        // NotCreatedYet.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.OrderSummary,
                newPayFlowScreenState = if((topUpOrder as? TopUpOrder.OrderCreated)?.orderOverviewEntity?.paymentAttributes == null) {
                    state.copy(topUpOrder = TopUpOrder.NotCreatedYet)
                } else {
                    state
                },
            )
        )
    }
}
