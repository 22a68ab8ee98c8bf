/*
 * Handles an Error top-up event. It logs the current states, shows the error screen mapped from
 * the error, and sends a TOPUPERROR payment analytics event. It also sets the pay-flow order from
 * the event: an order overview in the event becomes a created order, and its absence resets the
 * order to not created.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts.logPayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.toAnalyticsMap
import com.cyvilio.ryd.utils.RydLog
import java.util.LinkedHashMap

class TopUpErrorHandler(
    val analyticsTracker: AnalyticsTracker

) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val state = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.Error>()
        val uiState = getUiState()
        val payFlowState = getPayFlowState()
        // Both log calls run before the result is built, so the states are recorded even if
        // mapping or tracking fails.
        RydLog.logMultiple("TopUpErrorHandler $uiState $payFlowState $events")
        logPayFlowState("Error ${state.error} $events during pay flow with state", payFlowState)

        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.Error(state.error.toTorriLorErrorUiEntity()).also {
                    // LinkedHashMap keeps the pay-flow entries in insertion order, followed by
                    // ErrorDetails. Null values become empty strings. A pay-flow key already named
                    // ErrorDetails would be overwritten.
                    val params = LinkedHashMap<String, String>()
                    params.putAll(payFlowState.toAnalyticsMap().mapValues { it.value.orEmpty() })
                    params["ErrorDetails"] = state.error.toString()
                    analyticsTracker.trackPayment(
                        payFlowKeyValues = params,
                        name = "TOPUPERROR",
                        currentScreen = TorriLorUIStateEntity.Error::class.java.simpleName
                    )
                },
                newPayFlowScreenState = payFlowState.copy(
                    topUpOrder = state.orderOverviewEntity?.let { order ->
                        TopUpOrder.OrderCreated(order)
                    } ?: TopUpOrder.NotCreatedYet,
                    isLoading = false
                )
            )
        )
    }
}
