package com.cyvilio.torrilor.sdk

import com.cyvilio.torrilor.manager.OrderFlowManager
import com.cyvilio.torrilor.recovery.OrderRecoveryManagerImpl
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.sdk.ConfigController
import com.cyvilio.rydpaysdk.sdk.PurchaseController
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.flow.StateFlow

/**
 * It is responsible to provide access to Torrilor public api for developers who uses torrilor SDK in their application
 */
class TopUpInteractor(
    private val orderFlowManager: OrderFlowManager,
    private val topUpState: StateFlow<TopUpState>,
    private val topUpActionsResult: BufferedChannel<TopUpActionsResult?>,
    private val libraryOrderFlowDataStateManager: LibraryOrderFlowDataStateManager,
) {

    // Grouping public data into separate parts
    private val actionsController by lazy {
        ActionsControllerImpl(orderFlowManager = orderFlowManager)
    }

    /**
     * Each controller is built on first access and then reused for the life of this interactor.
     */
    private val purchaseController: PurchaseController by lazy {
        PurchaseControllerImpl(orderFlowStateSwitcher = orderFlowManager)
    }

    private val configController: ConfigController by lazy {
        ConfigControllerImpl(
            libraryOrderFlowDataStateManager = libraryOrderFlowDataStateManager,
        )
    }

    /**
     * Built lazily, so TorriLor.getTorriLorDI() runs only on first use and throws if torriLorDI is still
     * unset at that moment.
     */
    private val recoveryController by lazy {
        RecoveryControllerImpl(
            OrderRecoveryManagerImpl(
                TorriLor
                    .getTorriLorDI()
                    .provideTorriLorStorage(),
            ),
            orderFlowManager,
        )
    }

    /**
     * Only the purchase controller has a getter here; the other controllers stay private.
     */
    fun getPurchaseController(): PurchaseController = purchaseController
}
