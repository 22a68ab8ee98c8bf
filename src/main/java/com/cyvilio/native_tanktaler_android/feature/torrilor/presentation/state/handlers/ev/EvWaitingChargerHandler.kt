/*
 * Switches the pay flow to the screen that waits for the charger to be plugged in, taking the
 * order from the ShowPlugInScreen top-up event.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.ev

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers

internal class EvWaitingChargerHandler: TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // Only the order is read from the plug-in event, because the EvWaitingCharger UI state
        // carries no data of its own.
        val screen = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.ShowPlugInScreen>()
        // All other fields of the current pay flow state are kept. The event's order is recorded
        // as created and isScaRequired is cleared, which are the same two changes
        // EvChargingHandler makes when charging begins.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.EvWaitingCharger,
                newPayFlowScreenState = getState().copy(
                    topUpOrder = TopUpOrder.OrderCreated(screen.order),
                    isScaRequired = false,
                )
            )
        )
    }
}
