/*
 * Turns a banking app failure into the payment error screen and leaves the pay flow state exactly
 * as it was.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers

/**
 * Takes no dependencies, so its result depends only on the current pay flow state.
 */
internal class BankingAppErrorHandler() : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // The current PayFlowState is passed back unchanged, so the order, the selected amount and
        // the other fields stay as they were. Only the UI state changes, to Error with
        // PaymentError.
        onResult(TorriLorHandlerResult(
            newTorriLorState = TorriLorUIStateEntity.Error(error = TorriLorErrorUiEntity.PaymentError),
            newPayFlowScreenState = getState(),
        ))
    }
}
