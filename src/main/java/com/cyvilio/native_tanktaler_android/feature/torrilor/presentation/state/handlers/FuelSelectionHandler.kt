/*
 * Shows the fuel-type picker for the types carried by the FuelTypeSelection event and clears the
 * pump loading flag. Before that, it may replay the earlier fuel choice as a UI event, so a
 * pending guest switch does not lose it.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session

internal class FuelSelectionHandler(val pumpState: PumpState) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // Re-send the already selected fuel type when a guest switch is still pending
        val payFlowState = getPayFlowState()
        // Both conditions must hold, so nothing is re-sent while an order is still being created.
        // A null selectedFuelType also sends nothing.
        if (!payFlowState.isWaitingForOrderCreation && payFlowState.hasPendingGuestSwitch) {
            payFlowState.selectedFuelType?.let {
                sendUiEvent(TorriLorScreensUIEvent.ChooseFuelType(it))
            }
        }

        val fuelTypeEvent = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.FuelTypeSelection>()
        // The pump info supplies isWithoutDisplay for the picker. The pay-flow copy comes from a
        // fresh getPayFlowState() call, not the snapshot above, so it reflects the state at the
        // moment the result is built.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.FuelTypeSelection(
                    fuelTypeEvent.fuelTypes,
                    pumpState.getPumpInfo().isWithoutDisplay,
                ),
                newPayFlowScreenState = getPayFlowState().copy(
                    isPumpLoading = false,
                ),
            ),
        )
    }
}
