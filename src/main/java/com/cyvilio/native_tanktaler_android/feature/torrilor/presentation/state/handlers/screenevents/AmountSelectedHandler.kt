/*
 * Applies the amount the user chose on screen. It runs the amount-changed callback, saves the
 * choice in Session for non-EV top-ups, passes the amount to the purchase controller and then
 * reports the new amount in the pay flow state, in that order.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PreselectedData
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

/**
 * amountChangedCallback runs only when the chosen amount differs from the one already selected.
 */
internal class AmountSelectedHandler(
    val topUpInteractor: TopUpInteractor,
    val amountChangedCallback: () -> Unit,
) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val payFlowState = getState()

        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.ChooseAmount>()
        // The two amounts are compared with equals. For example, choosing 20 EUR while 20 EUR is
        // already selected gives true, so the callback is skipped and the existing discount is
        // kept.
        val isTheSameAmount = event.amount == payFlowState.selectedAmount

        if (!isTheSameAmount) {
            amountChangedCallback.invoke()
        }

        // EV top-ups have no pump and fuel type to remember
        if (payFlowState.topUpType != TopUpType.EV) {
            // Non-EV top-ups need a pump to be selected already, because checkNotNull throws
            // IllegalStateException when selectedPump is null. The pump id, fuel type and new
            // amount are saved together as PreselectedData.
            Session.preselectedData = (
                PreselectedData(
                    productId = checkNotNull(payFlowState.selectedPump).id,
                    fuelType = payFlowState.selectedFuelType,
                    amount = event.amount,
                )
            )
        }

        // Amount, precision and currency are passed on unchanged as an ItemAmount order attribute,
        // even when the amount did not change.
        topUpInteractor.purchaseController.selectAttribute(
            OrderAttributes.ItemAmount(
                amount = event.amount.amount,
                precision = event.amount.precision,
                currency = event.amount.currency,
            )
        )

        // The stored discount is kept only when the same amount is chosen again, and any new
        // amount sets it to null.
        onResult(
            TorriLorHandlerResult(
                newPayFlowScreenState = payFlowState.copy(
                    selectedAmount = event.amount,
                    orderDiscountEntity = if (isTheSameAmount) payFlowState.orderDiscountEntity else null,
                )
            )
        )
    }
}
