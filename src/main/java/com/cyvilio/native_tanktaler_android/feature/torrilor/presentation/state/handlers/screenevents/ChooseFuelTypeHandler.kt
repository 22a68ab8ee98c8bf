/*
 * Handles a fuel-type choice in the pay flow. It records the choice in the session-wide
 * preselected data, then tells the SDK purchase controller which attribute was picked. Last, it
 * returns a pay-flow state with the fuel type set.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PreselectedData
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes.ItemId

class ChooseFuelTypeHandler(
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // The pending view-model event is read as a ChooseFuelType event, so this handler is
        // expected to run only for that event.
        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.ChooseFuelType>()
        val topUpFlow = getState()

        val oldPreselectedData = Session.preselectedData

        // A selected pump is a precondition: with none, the !! throws before the session or the
        // SDK is touched. The amount is kept from the previous preselected data, or is null when
        // there was none, so only the pump and fuel type are replaced.
        val newPreselectedData = PreselectedData(
            productId = topUpFlow.selectedPump!!.id,
            fuelType = event.fuelTypeEntity,
            amount = oldPreselectedData?.amount,
        )

        Session.preselectedData = newPreselectedData

        // The fuel type id is wrapped in an ItemId, which is the type the SDK purchase controller
        // takes.
        topUpInteractor.purchaseController.selectAttribute(
            event.fuelTypeEntity.id.let(::ItemId),
        )

        // Only selectedFuelType changes. Every other field of the state read at the start is
        // copied as it was.
        onResult(
            TorriLorHandlerResult(
                newPayFlowScreenState = topUpFlow.copy(
                    selectedFuelType = event.fuelTypeEntity,
                ),
            ),
        )
    }
}
