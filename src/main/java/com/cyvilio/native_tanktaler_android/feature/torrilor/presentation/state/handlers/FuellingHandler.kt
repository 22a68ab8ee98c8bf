/*
 * Builds the fuelling screen from a ShowFuellingScreen event and records in the pay flow whether
 * an order exists yet and whether the pump is unlocked. The event's optional order decides which
 * TopUpOrder is stored. Together with the event's max amount, it also decides the pump text and
 * the order details on screen.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder

internal class FuellingHandler : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val event = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.ShowFuellingScreen>()

        val order = event.order
        // A null order maps to NotCreatedYet, which makes both casts to OrderCreated below yield
        // null.
        val topUpOrder = if (order != null) {
            TopUpOrder.OrderCreated(order)
        } else {
            TopUpOrder.NotCreatedYet
        }

        val isPumpUnlocked = event.isPumpUnlocked

        // Pump text is the order's product name, then the selected pump's name, then an empty
        // string. An order with a null product name also falls back to the pump. A non-null
        // maxAmount always gives PrePay. Otherwise Other carries the order type, or null when no
        // order exists. The guidance text shows only while the pump is unlocked.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.Fuelling(
                    showGuidanceInfoText = isPumpUnlocked,
                    pumpText = (topUpOrder as? TopUpOrder.OrderCreated)?.orderOverviewEntity?.productName
                        ?: getPayFlowState().selectedPump?.name.orEmpty(),
                    orderDetails = event.maxAmount
                        ?.let { amount ->
                            TorriLorUIStateEntity.Fuelling.OrderDetails.PrePay(amount)
                        }
                        ?: TorriLorUIStateEntity.Fuelling.OrderDetails.Other(
                            orderTypeEntity = (topUpOrder as? TopUpOrder.OrderCreated)?.orderOverviewEntity?.type,
                        ),
                ),
                newPayFlowScreenState = getPayFlowState().copy(
                    isPumpUnlocked = isPumpUnlocked,
                    topUpOrder = topUpOrder,
                    isPumpLoading = false,
                ),
            ),
        )
    }
}
