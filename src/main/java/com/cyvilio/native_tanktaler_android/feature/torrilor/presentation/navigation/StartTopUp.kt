package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.core.presentation.model.DiModuleFunction
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.sdk.ConfigControllerImpl
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl

/**
 * Sends the command that starts the order flow. The casts need the concrete SDK implementations
 * and throw ClassCastException for any other one.
 */
internal suspend fun TorriLorViewModel.startTopUp(shouldRefreshConfig: Boolean) {
    // The selection update runs before any command is dispatched, so the order flow starts after
    // it.
    if (shouldRefreshConfig) {
        (topUpInteractor.configController as ConfigControllerImpl).run {
            (libraryOrderFlowDataStateManager as LibraryFlowStateManagerImpl).updateUserSelectionWith(
                DiModuleFunction(11)
            )
        }
    }

    // With an order id, the existing top-up is resumed and no car id is sent. Otherwise a new
    // top-up starts for the car and POI.
    val info = pumpState.value
    if (info.orderId != null) {
        (topUpInteractor.getPurchaseController() as PurchaseControllerImpl).orderFlowManager.dispatch(
            TopUpCommand.SharedFlowsActions.InitExistingTopUp(
                pumpInfo.poiId,
                info.orderId!!,
                pumpInfo.topUpType,
            )
        )
    } else {
        (topUpInteractor.getPurchaseController() as PurchaseControllerImpl).orderFlowManager.dispatch(
            TopUpCommand.SharedFlowsActions.InitTopUp(
                pumpInfo.carId,
                pumpInfo.poiId,
                pumpInfo.topUpType,
            )
        )
    }
}
