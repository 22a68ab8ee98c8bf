/*
 * Handles cancelling the PayPal PIN confirmation by going back to the order summary with the pay
 * flow state unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers

internal class CancelPaypalPinConfirmationHandler() : TorriLorHandlers {


    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val state = getState()
        // Cancelling has no effect while the order payment is processing, because the handler
        // returns without calling onResult.
        if (state.isOrderPaymentProcessing) return

        // Unlike in CancelGooglePaymentHandler, the order is never reset here. The same state
        // object is passed back, so only the UI state changes.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.OrderSummary,
                newPayFlowScreenState = state,
            )
        )
    }
}
