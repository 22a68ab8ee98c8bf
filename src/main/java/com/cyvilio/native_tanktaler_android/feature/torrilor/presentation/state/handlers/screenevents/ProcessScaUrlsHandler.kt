/*
 * Turns a URL reported during the SCA step into the next UI state and pay-flow state. The URL
 * comes from the ProcessScaUrls event and is checked in three steps. First, an errorDescription
 * query parameter ends the flow as an error. Next, the UI must still be in ScaProcessing. Finally,
 * the URL is compared with the expected success URL. Each outcome records an SCA analytics event
 * and passes a TorriLorHandlerResult to emitResult. Only the success path also sends ConfirmSca to
 * the order flow manager, and sendEffect is never used.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import android.net.Uri
import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.data.model.user.ErrorDescriptionDto
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts.logPayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.ryd.analytics.sdk.events.ScaFailure
import com.cyvilio.ryd.analytics.sdk.events.ScaSuccess
import com.cyvilio.ryd.analytics.tracking.RydAnalyticsTrackerImpl
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor

/**
 * Uses the top-up interactor to confirm SCA and the analytics tracker to record success or failure
 * for the current order.
 */
class ProcessScaUrlsHandler(
    private val topUpInteractor: TopUpInteractor,
    private val analyticsTracker: AnalyticsTracker
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendEffect: (TorriLorScreensUIEvent) -> Unit,
        emitResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val state = getPayFlowState()
        val currentUiState = getUiState()
        // The order id is read once before any branch, so every analytics event below is tagged
        // with the same order.
        val orderId = state.topUpOrder.getOrderId()

        // The event's url is parsed as a Uri so that its query parameters can be read.
        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.ProcessScaUrls>()
        val input = Uri.parse(event.url)

        // An error parameter takes priority over every other check and applies even when the UI is
        // no longer in ScaProcessing.
        val errorDescription = input.getQueryParameter("errorDescription")
        if (errorDescription != null) {
            // runCatching turns malformed JSON into null instead of throwing, which leads to the
            // UnknownError branch.
            val errorModel =
                runCatching { Gson().fromJson(errorDescription, ErrorDescriptionDto::class.java) }.getOrNull()
            RydLog.logVerbose("ProcessScaUrlsHandler Couldn't complete SCA, received error description : $errorDescription ")

            (analyticsTracker.tracker as RydAnalyticsTrackerImpl).trackEvent(
                ScaFailure(orderId)
            )
            // For example, {"title":"T","details":["a","b"]} becomes ScaError("T", "a\nb"). JSON
            // without details, or JSON that fails to parse, becomes UnknownError.
            val errorType = if (errorModel?.details != null) {
                TorriLorError.ScaError(
                    errorModel.title,
                    errorModel.details.joinToString("\n")
                )
            } else {
                TorriLorError.UnknownError("Sca Error Occurred", null)
            }
            val uiError = TorriLorUIStateEntity.Error(
                errorType.toTorriLorErrorUiEntity()
            )
            // Both early error paths set isScaNeeded to false, while the cancel branch further
            // down keeps it true.
            emitResult(
                TorriLorHandlerResult(
                    uiError,
                    state.copy(
                        isScaNeeded = false
                    )
                )
            )
            // Returning here stops a second result from being emitted for the same URL.
            return
        }

        // A URL that arrives after the UI has left ScaProcessing is treated as a generic SCA
        // failure. This check also makes the smart cast to ScaProcessing below valid.
        if (currentUiState !is TorriLorUIStateEntity.ScaProcessing) {
            logPayFlowState(
                "ProcessScaUrlsHandler: RESETTING, STATE $currentUiState $events  NOT MATCHING", state
            )

            (analyticsTracker.tracker as RydAnalyticsTrackerImpl).trackEvent(
                ScaFailure(orderId)
            )
            val errorType = TorriLorError.UnknownError("Sca Error Occurred", null).toTorriLorErrorUiEntity()
            val uiError = TorriLorUIStateEntity.Error(errorType)
            emitResult(
                TorriLorHandlerResult(
                    uiError,
                    state.copy(
                        isScaNeeded = false
                    )
                )
            )
            return
        }

        // sca was confirmed
        if (event.url == currentUiState.interactionUrlsEntity.success) {
            // The match is an exact string comparison, so any difference in the URL goes to the
            // cancel branch. PaymentProcessing is emitted before ConfirmSca is sent to the order
            // flow.
            emitResult(
                TorriLorHandlerResult(
                    TorriLorUIStateEntity.PaymentProcessing,
                    state.copy(
                        isScaNeeded = true
                    )
                )
            )
            topUpInteractor.orderFlowManager
                .sendTopUpCommand(TopUpCommand.SharedFlowsActions.ConfirmSca)
            (analyticsTracker.tracker as RydAnalyticsTrackerImpl).trackEvent(
                ScaSuccess(orderId)
            )
        } else {
            (analyticsTracker.tracker as RydAnalyticsTrackerImpl).trackEvent(
                ScaFailure(orderId)
            )
            // Any URL other than the success URL counts as a cancellation. AUTOMATIC orders show
            // ProcessCanceled, and every other order type shows PaymentCanceled.
            val errorType =
                if (state.orderType == OrderTypeEntity.AUTOMATIC) {
                    TorriLorErrorUiEntity.ProcessCanceled
                } else {
                    TorriLorErrorUiEntity.PaymentCanceled
                }

            val uiError = TorriLorUIStateEntity.Error(errorType)
            emitResult(
                TorriLorHandlerResult(
                    uiError,
                    state.copy(
                        isScaNeeded = true
                    )
                )
            )
        }
    }
}
