/*
 * Confirms the Allane step with an odometer reading. It requires the Allane UI state and a product
 * identifier for the current top-up type: a pump id for FUEL or an EV product name for EV. It then
 * stores the selection as PreselectedData in Session and passes the odometer to the purchase
 * controller as an order attribute. Finally it either moves to the order summary or, when the flow
 * is waiting for order creation, asks the purchase controller to create the order.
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
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

internal class OnAllaneConfirmHandler(
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val uiState = getUiState()
        val payFlowState = getPayFlowState()

        // check throws IllegalStateException with this message when the screen is not in the
        // Allane state.
        check(uiState is TorriLorUIStateEntity.Allane) {
            "Unexpected UI state when selecting amount"
        }

        val topUpType = payFlowState.topUpType

        // This guard runs before anything is written. Any top-up type other than FUEL or EV, or a
        // missing pump id or EV product name, ends the handler silently with no result and no
        // change to Session or the purchase controller.
        when (topUpType) {
            TopUpType.FUEL -> payFlowState.selectedPump?.id ?: return
            TopUpType.EV -> (payFlowState.selectedProduct as? TopUpState.TopUpProduct.Ev)?.productName ?: return
            else -> return
        }

        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.OnAllaneConfirm>()

        // productId repeats the guard's lookup on the same snapshot, which has already passed it,
        // so requireNotNull is not expected to throw. Fuel type and amount are kept only for FUEL,
        // so an EV selection stores null for both.
        Session.preselectedData = (
            PreselectedData(
                productId = when (topUpType) {
                    TopUpType.FUEL -> payFlowState.selectedPump?.id
                    TopUpType.EV -> (payFlowState.selectedProduct as? TopUpState.TopUpProduct.Ev)?.productName
                    else -> null
                }.let(::requireNotNull),
                fuelType = payFlowState.selectedFuelType?.takeIf { topUpType == TopUpType.FUEL },
                amount = payFlowState.selectedAmount?.takeIf { topUpType == TopUpType.FUEL },
            )
        )

        // The attribute takes meters and the entered value is scaled by 1000, so a reading of
        // 12345 is sent as 12345000.
        topUpInteractor.purchaseController.selectAttribute(
            OrderAttributes.CarOdometer(
                carOdometerInMeters = event.odometerMileage * 1000L,
            )
        )

        // When the flow is waiting for order creation, no onResult is sent, so the UI state stays
        // as it is while createOrder runs.
        if (!payFlowState.isWaitingForOrderCreation) {
            onResult(TorriLorHandlerResult(newTorriLorState = TorriLorUIStateEntity.OrderSummary))
        } else {
            topUpInteractor.purchaseController.createOrder()
        }
    }
}
