/*
 * Turns one-time results from the TorriLor top-up SDK into view-model effects: analytics events,
 * pay-flow state updates, one-shot UI events, or alerts after clearing the processing flag.
 * Discount outcomes are stored as a Kotlin Result in orderDiscountEntity. loadPaymentMethodsForPoi
 * later keeps or drops that result, depending on whether the selected payment method changed.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorUiEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TopUpActionResource
import kotlinx.coroutines.flow.update

/**
 * Observes and processes one time events from TorriLor SDK.
 */
internal fun TorriLorViewModel.observeOneTimeEventsFromTorriLorLib(event: TopUpActionEventResult) {
    RydLog.logMultiple("New TorriLor OneTimeEvent: $event")

    when (event) {
        is TopUpActionEventResult.DiscountApplied -> {
            // A null discounts resource is ignored, which leaves any earlier discount result in
            // place.
            when (val actualEventResource = event.discounts) {
                is TopUpActionResource.Success -> {
                    analyticsTracker.trackEvent("DiscountAppliedSuccess")
                    payFlowState.update { it ->
                        it.copy(
                            orderDiscountEntity = Result.success(actualEventResource.data)
                        )
                    }
                }
                is TopUpActionResource.Error -> {
                    analyticsTracker.trackEvent("DiscountAppliedError")
                    payFlowState.update {
                        it.copy(
                            orderDiscountEntity = Result.failure(Throwable())
                        )
                    }
                }
                null -> Unit
            }
        }

        TopUpActionEventResult.ResolvingInternetProblems -> {
            analyticsTracker.trackEvent("InternetProblems")
            // uiEvent.update replaces any pending UI event with this one rather than queuing it.
            uiEvent.update { StateEvent.Triggered(TorriLorUiEvent.ShowResolvingInternet) }
        }

        TopUpActionEventResult.ResolvingTimeoutProblems -> {
            analyticsTracker.trackEvent("TimeOutProblems")
            uiEvent.update { StateEvent.Triggered(TorriLorUiEvent.ShowResolvingTimeOut) }
        }

        is TopUpActionEventResult.OrderStateIsStale -> {
            analyticsTracker.trackEvent("OrderIsStale")
            uiEvent.update { StateEvent.Triggered(TorriLorUiEvent.ShowStaleMessage) }
        }

        is TopUpActionEventResult.OrderRecovered -> {
            analyticsTracker.trackEvent("OrderRecovered")
            // Only the emergency phone number is taken from the recovered order, and the rest of
            // the pay-flow state is left unchanged.
            payFlowState.update { it.copy(emergencyPhoneNumber = event.emergencyPhoneNumber) }
        }

        TopUpActionEventResult.UndoFailed -> {
        }

        is TopUpActionEventResult.Error -> {
            // Both failure cases clear the processing flag before raising an alert. Generic errors
            // map their SDK error to a UI entity, while a failed end of order always shows
            // EndOfChargingFailed.
            setProcessingFlag(false)
            emitAlertDialog(event.error.toTorriLorErrorUiEntity())
        }

        is TopUpActionEventResult.EndOrderFailed -> {
            setProcessingFlag(false)
            emitAlertDialog(TorriLorErrorUiEntity.EndOfChargingFailed)
        }
    }
}
