/*
 * Turns an amount-selection top-up event into the next pay-flow step. For an EV top-up it only
 * emits a ChooseAmount event built from the session's EV charging pre-authorization and never
 * calls onResult. For any other top-up type it may first re-emit the previously selected amount,
 * then clears the authorizing and pending guest switch flags. It then reports an AmountSelection
 * UI state listing the event's available prices.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureEvCharging
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

internal class AmountSelectionHandler : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // The event's topUpType picks the branch below, and its availablePrices fill the non-EV UI
        // state.
        val event = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.AmountSelection>()
        var state = getPayFlowState()
        when (event.topUpType) {
            TopUpType.EV -> {
                // Only a null lookup reaches error(), which throws IllegalStateException, so an EV
                // top-up never continues without this feature.
                val evChargingAccountFeature = Session.findFeatureDto(AccountFeatureType.EV_CHARGING) as AccountFeatureEvCharging?
                    ?: error("Order ev product requires an ev charging account feature")

                // The amount is sent with precision 0 alongside the pre-authorization currency;
                // since onResult is not called in this branch, the handler itself changes neither
                // the UI nor the pay-flow state.
                onEvent(
                    TorriLorScreensUIEvent.ChooseAmount(
                        PriceEntity(
                            amount = evChargingAccountFeature.preAuthorization.amount,
                            precision = 0,
                            currency = evChargingAccountFeature.preAuthorization.currency
                        )
                    )
                )
            }

            else -> {
                val currentState = getPayFlowState()
                // Re-emits the stored amount only while a guest switch is pending and no order
                // creation is awaited; a null selectedAmount emits nothing.
                if (!currentState.isWaitingForOrderCreation && currentState.hasPendingGuestSwitch) {
                    currentState.selectedAmount?.let {
                        onEvent(
                            TorriLorScreensUIEvent.ChooseAmount(
                                PriceEntity(
                                    it.amount,
                                    it.precision,
                                    it.currency
                                )
                            )
                        )
                    }
                }

                // Both flags are reset whether or not the amount was re-emitted, so a pending
                // guest switch is handled once; this copy builds on the state read before onEvent
                // ran.
                state = state.copy(
                    isAuthorizing = false,
                    hasPendingGuestSwitch = false
                )

                onResult(
                    TorriLorHandlerResult(
                        newTorriLorState = TorriLorUIStateEntity.AmountSelection(
                            availableAmounts = event.availablePrices,
                        ),
                        newPayFlowScreenState = state
                    )
                )
            }
        }
    }
}
