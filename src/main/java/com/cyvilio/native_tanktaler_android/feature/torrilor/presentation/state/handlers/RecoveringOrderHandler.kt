/*
 * Moves the screen to RecoveringOrder. When the event carries active POI details, it refreshes the
 * station location and the static station info from them. Otherwise it keeps the previous pay-flow
 * values for both. Loading is cleared in every case.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.mappers.toPoiLocation
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents

class RecoveringOrderHandler : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // The handler relies on being dispatched only with a RecoveringOrder event.
        val state = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.RecoveringOrder>()
        val payFlowState = getPayFlowState()

        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.RecoveringOrder,
                newPayFlowScreenState = payFlowState.copy(
                    poiLocation = state.torriLorActivePoiDetails?.toPoiLocation() ?: payFlowState.poiLocation,
                    staticUIEntity = state.torriLorActivePoiDetails?.let {
                        // The static entity uses the POI name as brandName and the address as
                        // stationInfo, and always sets hasOnlyPrepayPumps to false. topUpType
                        // comes from a second getPayFlowState() call, not from the snapshot taken
                        // at the start.
                        TorriLorStaticUIEntity(
                            brandName = it.name,
                            stationInfo = it.address,
                            hasOnlyPrepayPumps = false,
                            topUpType = getPayFlowState().topUpType
                        )
                    } ?: payFlowState.staticUIEntity,
                    isLoading = false
                ),
            )
        )
    }
}
