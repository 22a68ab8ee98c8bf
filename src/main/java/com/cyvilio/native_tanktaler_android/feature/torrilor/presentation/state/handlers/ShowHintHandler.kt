/*
 * Decides whether a hint screen is shown during top-up. If the user already confirmed the hint in
 * this flow, or the event carries no hint, the hint is confirmed directly through the interactor's
 * actions controller and no result is emitted. Otherwise the one-page hint screen is shown with
 * the hint's title, description, button text and icon, and loading is cleared.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.domain.model.HintScreenData
import com.cyvilio.torrilor.sdk.ActionsControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor

class ShowHintHandler(
    val topUpInteractor: TopUpInteractor
) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val state = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.ShowHint>()
        val payFlowState = getPayFlowState()
        val hintScreenData = state.hint
        // Example: hasConfirmedHint = true skips the screen even when the hint is Available. The
        // cast in the else branch only holds when NotAvailable and Available are the only kinds of
        // hint that arrive.
        if (payFlowState.hasConfirmedHint || hintScreenData is HintScreenData.NotAvailable) {
            // onResult is not called here, so the UI and pay-flow states stay as they were.
            topUpInteractor.actionsController.confirmHint()
        } else {
            // After the cast, hintScreenData is smart-cast to Available, which lets the later
            // fields be read without casting again.
            onResult(
                TorriLorHandlerResult(
                    newTorriLorState = TorriLorUIStateEntity.Hint.OnePage(
                        title = (hintScreenData as HintScreenData.Available).title,
                        description = hintScreenData.description,
                        buttonText = hintScreenData.buttonText,
                        iconUrl = hintScreenData.iconUrl
                    ),
                    newPayFlowScreenState = getPayFlowState().copy(
                        isLoading = false
                    )
                )
            )
        }
    }
}
