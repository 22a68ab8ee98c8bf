/*
 * Restarts the prepaid flow without reading the event. It clears the session preselection, sends a
 * Reset command to the order flow manager, and emits Loading together with the reset pay-flow
 * state.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor

class ResetPrepaidFlowActionHandler(
    private val topUpInteractor: TopUpInteractor
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendEffect: (TorriLorScreensUIEvent) -> Unit,
        emitResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // The pay-flow state is read before the Reset command is sent, and reset() is applied to
        // that snapshot.
        val state = getPayFlowState()
        // Clearing the preselection keeps a later flow from reusing the pump id that
        // PumpSelectedHandler stored.
        Session.preselectedData = null
        topUpInteractor.orderFlowManager
            .sendTopUpCommand(
                TopUpCommand.Reset()
            )

        // The UI state is passed by name and the reset pay-flow state by position, as the second
        // argument of the result.
        emitResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.Loading,
                state.reset()
            )
        )
    }
}
