/*
 * Moves the pay flow to the charging-in-progress screen once the top-up flow reports that charging
 * has started. It reads the ShowChargingScreen top-up event carried in events and reports a single
 * TorriLorHandlerResult that sets both the UI state and the pay flow state.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.ev

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts.toEvProduct
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers

internal class EvChargingHandler: TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // Reads the current top-up event as ShowChargingScreen; every value in the result below
        // comes from it.
        val screen = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.ShowChargingScreen>()

        // The unlock date becomes the charging start time, and the price description plus the plug
        // name are turned into the product shown. The event's order is stored as created and
        // isScaRequired is set back to false, while all other pay flow fields are copied
        // unchanged.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.EvChargingInProgress(
                    beginChargingTimestamp = screen.unlockDate,
                    product = screen.priceDescription.toEvProduct(screen.plugName),
                ),
                newPayFlowScreenState = getState().copy(
                    topUpOrder = TopUpOrder.OrderCreated(screen.order),
                    isScaRequired = false,
                )
            )
        )
    }
}
