/*
 * Handles cancelling the SCA step, and each call is first tracked as a CancelSCA analytics event.
 * What follows depends on the order type. A manual order goes back to the order summary. An
 * automatic order clears the preselected data, tells the order flow to reset and shows loading
 * with a reset pay flow state.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor

internal class CancelScaHandler(
    val topUpInteractor: TopUpInteractor,
    val analyticsTracker: AnalyticsTracker,
) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val state = getState()
        // The event is tracked before the order type is checked, so it is sent even when no result
        // follows.
        analyticsTracker.trackEvent("CancelSCA")
        val orderType = getState().orderType
        // Any order type other than MANUAL and AUTOMATIC falls through to the empty else branch
        // and reports no result.
        when (orderType) {
            // The manual case keeps the pay flow state as it is and only switches the UI back to
            // the order summary.
            OrderTypeEntity.MANUAL -> {
                onResult(
                    TorriLorHandlerResult(
                        newTorriLorState = TorriLorUIStateEntity.OrderSummary,
                        newPayFlowScreenState = state,
                    )
                )
            }
            OrderTypeEntity.AUTOMATIC -> {
                // Clearing preselectedData drops the pump, fuel type and amount that
                // AmountSelectedHandler saved.
                Session.preselectedData = null
                // The Reset command is sent to the order flow before the loading state and
                // state.reset() are reported.
                topUpInteractor.orderFlowManager.sendTopUpCommand(TopUpCommand.Reset())
                onResult(
                    TorriLorHandlerResult(
                        newTorriLorState = TorriLorUIStateEntity.Loading,
                        newPayFlowScreenState = state.reset(),
                    )
                )
            }
            else -> {}
        }
    }
}
