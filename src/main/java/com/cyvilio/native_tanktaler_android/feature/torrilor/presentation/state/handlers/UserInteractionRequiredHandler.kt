/*
 * Handles a top-up that needs user interaction. It switches to the ScaProcessing screen with the
 * order's interaction URLs. It also marks the order as created and stores the order and its type
 * in the pay-flow state, while leaving isLoading unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.ryd.utils.RydLog

class UserInteractionRequiredHandler : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val uiState = getUiState()
        val payFlowState = getPayFlowState()
        // The states are logged before the casts below, so they are recorded even if a cast
        // throws.
        RydLog.logMultiple("UserInteractionRequiredHandler $uiState $payFlowState $events")
        // Casts events directly instead of using getTorriLorTopUpEventAs, so the handler must only
        // get a Topup event carrying UserInteractionRequired.
        val state = (events as TorriLorViewModelEvents.Topup).torriLorTopUpEvent
            as TorriLorTopUpEvent.UserInteractionRequired

        // checkNotNull throws IllegalStateException when interactionUrls is null, and then no
        // result is emitted.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.ScaProcessing(
                    checkNotNull(state.order.interactionUrls) { "urls should not be null in this state" }
                ),
                newPayFlowScreenState = payFlowState.copy(
                    isOrderCreated = true,
                    orderType = state.order.type,
                    topUpOrder = TopUpOrder.OrderCreated(state.order)
                )
            )
        )
    }
}
