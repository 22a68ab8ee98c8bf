/*
 * Turns a wash-ticket purchase event into pay-flow state. It takes the order out of the event's
 * order data when there is one and stores it as the top-up order. It then returns a copy of the
 * current pay-flow state through onResult, with the wash order marked as inserted. The UI state
 * and sendUiEvent are left untouched.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.wash

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.api.core.utils.OrderData

class PurchasingWashTicketHandler : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // The handler reads the event as PurchasingWashTicket, so it is meant to be dispatched
        // only for that event type.
        val event = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.PurchasingWashTicket>()

        // Only the created, authorizing, authorized and acquired variants carry an order here. Any
        // other OrderData variant maps to null.
        val order = when (val orderData = event.orderData) {
            is OrderData.CreatedOrder -> orderData.order
            is OrderData.AuthorizingOrder -> orderData.order
            is OrderData.AuthorizedOrder -> orderData.order
            is OrderData.AcquiredOrder -> orderData.order
            else -> null
        }

        // No UI state is passed, so only the pay-flow state changes. isWashOrderInsertedInTerm
        // becomes true whether or not an order was found.
        onResult(
            TorriLorHandlerResult(
                newPayFlowScreenState = getPayFlowState().copy(
                    topUpOrder = if (order != null) {
                        TopUpOrder.OrderCreated(orderOverviewEntity = order)
                    } else {
                        // For example, order data of a variant not listed above gives null, so
                        // topUpOrder is NotCreatedYet rather than keeping an earlier order.
                        TopUpOrder.NotCreatedYet
                    },
                    isWashOrderInsertedInTerm = true,
                )
            ),
        )
    }
}
