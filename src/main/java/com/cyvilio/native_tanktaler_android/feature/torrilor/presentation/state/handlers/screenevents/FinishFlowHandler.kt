/*
 * Ends the pay flow on a FinishFlow event, whether it succeeded or not. It logs the outcome, may
 * fire an in-app messaging trigger for payment methods other than Google, and clears the session's
 * preselected data. An EV order that exists and is flagged to be marked completed takes a longer
 * path: the handler shows loading, tracks the event and updates the order through the use case. It
 * moves to the Finished state only if that update succeeds, and every other case goes straight to
 * Finished. Loading results are built from the state snapshot taken at the start, while the final
 * Finished result reads the state again.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.getPaymentMethodTypeForTorriLor
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.TrackCompletedTransactionUseCase
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.ryd.analytics.sdk.events.MarkOrderAsFinishedEvent
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.domain.usecase.UpdateOrderParams
import com.cyvilio.torrilor.api.domain.usecase.UpdateOrderUseCase
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

class FinishFlowHandler(
    private val updateOrderUseCase: UpdateOrderUseCase,
    private val trackCompletedTransactionUseCase: TrackCompletedTransactionUseCase,
) : TorriLorHandlers {

    /**
     * Emits a copy of the given snapshot with only isLoading changed and no new UI state.
     */
    private fun emitResult(
        result: (TorriLorHandlerResult) -> Unit,
        topUpFlow: PayFlowState,
        isLoading: Boolean,
    ) {
        result(
            TorriLorHandlerResult(
                newPayFlowScreenState = topUpFlow.copy(
                    isLoading = isLoading,
                ),
            ),
        )
    }

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.FinishFlow>()
        val topUpFlow = getState()

        // Both branches log the time, the user id and the current state. The failure branch also
        // logs the current UI state.
        if (event.isSuccessfulEnd) {
            RydLog.logMultiple("Successful end of order, at ${System.currentTimeMillis()} of user ${Session.userPair?.first?.id} with ending state as ${getState()}")
        } else {
            RydLog.logMultiple("graceful failure  end of order, at ${System.currentTimeMillis()} of user ${Session.userPair?.first?.id} on screen ${getUiState()} and ending state as ${getState()}")
        }

        val selectedPaymentMethod = topUpFlow.selectedPaymentMethod

        if (selectedPaymentMethod != null) {
            val selectedPaymentMethodInformation = selectedPaymentMethod?.let {
                PaymentMethodInformation(
                    paymentMethodId = it.id,
                    paymentMethodType = it.getPaymentMethodTypeForTorriLor(),
                )
            }

            // Fire an event for controlling Firebase IAM
            if (selectedPaymentMethodInformation?.paymentMethodType != PaymentMethodType.GOOGLE) {
                // The trigger fires for any selected method whose mapped type is not GOOGLE. With
                // no selected method, nothing fires.
                FirebaseInAppMessaging.getInstance().triggerEvent(
                    "iap_not_googlepay",
                )
            }
        }

        // The preselected data is cleared on both successful and failed ends, before any order
        // update runs.
        Session.preselectedData = null

        val successfulEnd = event.isSuccessfulEnd
        // An overview exists only for a created order. NotCreatedYet yields null, which sends the
        // flow down the direct Finished path below.
        val orderOverview = with(getState().topUpOrder) {
            if (this is TopUpOrder.OrderCreated) this.orderOverviewEntity else null
        }

        // Only EV orders are marked as finished
        if (event.markOrderAsCompleted && orderOverview != null && topUpFlow.topUpType == TopUpType.EV) {
            emitResult(
                result = onResult,
                topUpFlow = topUpFlow,
                isLoading = true,
            )

            // Analytics for finishing the order
            onEvent(TorriLorScreensUIEvent.TrackRydEvent(MarkOrderAsFinishedEvent(orderOverview.id)))

            // The update is awaited before the outcome is chosen, and it is keyed only by the
            // order id.
            val orderUpdateResult = updateOrderUseCase(
                UpdateOrderParams(
                    orderOverview.id,
                ),
            )

            when (orderUpdateResult) {
                is TorriLorResult.Error -> {
                    // On failure, loading is switched off and no new UI state is emitted, so the
                    // flow does not reach Finished.
                    emitResult(
                        result = onResult,
                        topUpFlow = topUpFlow,
                        isLoading = false,
                    )
                }
                is TorriLorResult.Success<*> -> transitionToFinished(getState, onResult, successfulEnd)
            }
        } else {
            // This path covers events not flagged for marking, orders not yet created and top-ups
            // that are not EV.
            transitionToFinished(getState, onResult, successfulEnd)
        }
    }

    /**
     * Builds the terminal result: Finished carries the success flag. The state comes from getState
     * rather than the handler's snapshot, and its loading flag is cleared.
     */
    private suspend fun transitionToFinished(
        getState: () -> PayFlowState,
        result: (TorriLorHandlerResult) -> Unit,
        isSuccessful: Boolean,
    ) {
        // Only successful transactions are tracked as completed.
        if (isSuccessful) {
            // A failed end skips completed-transaction tracking but still reaches Finished, with
            // topUpSuccess set to false.
            trackCompletedTransactionUseCase()
        }
        result(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.Finished(
                    topUpSuccess = isSuccessful,
                ),
                newPayFlowScreenState = getState().copy(
                    isLoading = false,
                ),
            ),
        )
    }
}
