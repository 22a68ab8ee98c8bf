/*
 * Skips the Allane step without sending an odometer reading. It requires the Allane UI state, then
 * either moves to the order summary or, when the flow is waiting for order creation, asks the
 * purchase controller to create the order. In both cases it reports the current pay flow state
 * back through onResult.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.sdk.TopUpInteractor

internal class OnAllaneSkipHandler(
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val uiState = getUiState()
        val payFlowState = getPayFlowState()

        // check throws IllegalStateException when the screen is not in the Allane state, so a skip
        // event from another screen crashes the handler instead of being ignored.
        check(uiState is TorriLorUIStateEntity.Allane) {
            "Unexpected UI state when selecting amount"
        }

        // The pay flow state passed on is read again through getPayFlowState() rather than taken
        // from the snapshot. In the waiting branch it is read after createOrder returns.
        val result = if (!payFlowState.isWaitingForOrderCreation) {
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.OrderSummary,
                newPayFlowScreenState = getPayFlowState(),
            )
        } else {
            topUpInteractor.purchaseController.createOrder()

            // No new UI state is given on this branch, so the screen changes only through whatever
            // follows order creation.
            TorriLorHandlerResult(newPayFlowScreenState = getPayFlowState())
        }

        onResult(result)
    }
}
