/*
 * Puts the screen back into Loading and stops the pump loading indicator, but only while the UI is
 * not already in a finished state.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.ryd.utils.RydLog

internal class InitialNonePayHandler : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val uiState = getUiState()
        val payFlowState = getPayFlowState()
        RydLog.logMultiple("InitialNonePayHandler $uiState $payFlowState $events")

        // A finished state is left untouched
        if (uiState !is TorriLorUIStateEntity.Finished) {
            // When the state is Finished, onResult is not called at all, so the pay-flow state,
            // isPumpLoading included, also stays as it was. The snapshots are logged first in both
            // cases.
            onResult(
                TorriLorHandlerResult(
                    newTorriLorState = TorriLorUIStateEntity.Loading,
                    newPayFlowScreenState = payFlowState.copy(
                        isPumpLoading = false,
                    ),
                ),
            )
        }
    }
}
