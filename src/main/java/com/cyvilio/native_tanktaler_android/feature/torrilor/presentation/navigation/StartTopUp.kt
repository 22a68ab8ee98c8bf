/*
 * Sends the top up command that starts or resumes an order, choosing the command by whether the
 * pump info holds an order id.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.torrilor.api.core.utils.TopUpCommand

/**
 * Sends the command that starts the order flow.
 */
internal suspend fun TorriLorViewModel.startTopUp(shouldRefreshConfig: Boolean) {
    // When true, the user selection is marked as having confirmed the hint before any command is
    // sent.
    if (shouldRefreshConfig) {
        topUpInteractor.libraryOrderFlowDataStateManager.updateUserSelectionWith { copy(userConfirmedHint = true) }
    }

    // Pump info is read once, so both branches use the same snapshot.
    val pumpInfo = getPumpInfo()
    val info = pumpInfo
    // With an order id present, InitExistingTopUp resumes that order using poiId and the top up
    // type; with none, InitTopUp starts a new one from carId, poiId and the top up type.
    if (info.orderId != null) {
        topUpInteractor.orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.InitExistingTopUp(
                pumpInfo.poiId,
                info.orderId!!,
                pumpInfo.topUpType,
            )
        )
    } else {
        topUpInteractor.orderFlowManager.sendTopUpCommand(
            TopUpCommand.SharedFlowsActions.InitTopUp(
                pumpInfo.carId,
                pumpInfo.poiId,
                pumpInfo.topUpType,
            )
        )
    }
}
