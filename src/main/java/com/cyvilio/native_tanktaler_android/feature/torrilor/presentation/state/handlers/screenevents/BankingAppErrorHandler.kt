package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorAction
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers

internal class BankingAppErrorHandler() : TorriLorHandlers {
    override suspend fun handle(
        onDismiss: () -> Unit,
        getState: () -> PayFlowState,
        onAction: (TorriLorAction) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents
    ) {
        // Every banking app failure is shown as a generic payment error. The flow state passes
        // through unchanged, so the order and selections are kept.
        onResult(TorriLorHandlerResult(
            payFlowScreenState = TorriLorUIStateEntity.Error(error = TorriLorErrorUiEntity.PaymentError),
            payFlowState = getState(),
        ))
    }
}
