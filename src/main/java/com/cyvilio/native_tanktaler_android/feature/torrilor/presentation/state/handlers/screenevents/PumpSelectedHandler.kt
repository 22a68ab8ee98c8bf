/*
 * Records the pump the user picked, but only while the UI shows pump selection; in any other UI
 * state the event does nothing. The pump is looked up by id in the UI state's pump list and stored
 * as selectedPump in a copy of the pay-flow state. The pump id is also saved as session
 * preselection data. The new state is emitted before the product is selected on the purchase
 * controller, so the pay-flow state already holds the pump when the controller is called.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PreselectedData
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.findPumpById
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor

class PumpSelectedHandler(
    private val topUpInteractor: TopUpInteractor
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendEffect: (TorriLorScreensUIEvent) -> Unit,
        emitResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.OnPumpSelected>()

        val currentUiState = getUiState()
        val state = getPayFlowState()

        // In any other UI state nothing is emitted and the controller is not called.
        if (currentUiState is TorriLorUIStateEntity.PumpSelection) {
            // selectedPump comes from the pump list shown in the UI state, not from the event's
            // pump object; only the event's id is used for the lookup.
            val newState = state.copy(
                selectedPump = currentUiState.pumps.findPumpById(event.pump.id)
            )
            // Only the pump id is stored, and the other two fields are set to null. Any earlier
            // preselection is replaced.
            Session.preselectedData = (
                PreselectedData(event.pump.id, null, null)
            )
            // Only the pay-flow state is passed, by name, so no new UI state is given here.
            emitResult(
                TorriLorHandlerResult(
                    newPayFlowScreenState = newState
                )
            )
            (topUpInteractor.purchaseController as PurchaseControllerImpl).selectProduct(
                event.pump.id
            )
        }
    }
}
