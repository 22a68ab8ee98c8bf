package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.ev

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts.toEvProduct
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorAction
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers

/**
 * Moves the flow to the charging-in-progress screen when a ShowChargingScreen top-up event
 * arrives.
 */
internal class EvChargingHandler: TorriLorHandlers {
    override suspend fun handle(
        onDismiss: () -> Unit,
        getState: () -> PayFlowState,
        onAction: (TorriLorAction) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents
    ) {
        // Expects the current top-up event to be ShowChargingScreen.
        val screen = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.ShowChargingScreen>()

        // The order carried by the event replaces any stored topUpOrder as created, and
        // isScaRequired is reset to false.
        onResult(
            TorriLorHandlerResult(
                payFlowScreenState = TorriLorUIStateEntity.EvChargingInProgress(
                    unlockDate = screen.unlockDate,
                    evProduct = screen.priceDescription.toEvProduct(screen.plugName),
                ),
                payFlowState = getState().copy(
                    topUpOrder = TopUpOrder.OrderCreated(screen.order),
                    isScaRequired = false,
                )
            )
        )
    }
}
