package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureAllane
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.torrilor.sdk.TopUpInteractor

internal class WaitingOrderCreationHandler(
    val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // With the Allane feature the user picks a car first; otherwise the order is created right away
        (Session.findFeatureDto(AccountFeatureType.ALLANE) as AccountFeatureAllane?)?.let {
            val car = Session.currentCar
            val eWallets = Session.cars
            // The car is preselected only when there is exactly one e-wallet and a current car;
            // zero or several wallets leave preSelectedCarId null.
            val onlyOneWallet = eWallets.size == 1
            // Marks the order as waiting for its creation, which the screen's confirm or skip then
            // starts, and resets isScaRequired. A missing title or body becomes an empty string, and
            // a missing hideSkipButton counts as false.
            onResult(
                TorriLorHandlerResult(
                    newTorriLorState = TorriLorUIStateEntity.Allane(
                        title = it.title.orEmpty(),
                        description = it.body.orEmpty(),
                        cars = eWallets,
                        selectedCarId = if (onlyOneWallet && car != null) car.id else null,
                        requiredMileage = it.hideSkipButton ?: false,
                    ),
                    newPayFlowScreenState = getState().copy(
                        isWaitingForOrderCreation = true,
                        isScaRequired = false
                    )
                )
            )
        } ?: run {
            topUpInteractor.purchaseController.createOrder()
        }
    }
}
