/*
 * Handles the user picking a wash package on the package selection screen. It checks that the
 * screen is in that state and records the package id as preselected session data. It then sends a
 * WashPackageSelectedEvent to analytics and publishes a loading UI state with the wash order
 * marked as inserted. Only after that does it ask the purchase controller to select the product.
 * Because onResult comes before selectProduct, the loading state is already out when product
 * selection starts.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.wash.screenevents

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PreselectedData
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.ryd.analytics.sdk.events.WashPackageSelectedEvent
import com.cyvilio.torrilor.sdk.TopUpInteractor

class WashPackageSelectedHandler(
    private val topUpInteractor: TopUpInteractor,
    private val analyticsTracker: AnalyticsTracker,
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val uiState = getUiState()

        // If the state is wrong, the exception is thrown before any session change, analytics
        // event or result. The message carries the actual state's class name for diagnosis.
        if (uiState !is TorriLorUIStateEntity.WashPackagesSelection) {
            throw IllegalStateException("Unexpected UI state when selecting wash package (current ${uiState::class.java.simpleName})")
        }

        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.OnWashPackageSelected>()

        // The whole preselection is replaced. Only the package id is kept, and the other two
        // fields are reset to null.
        Session.preselectedData = PreselectedData(event.packageId, null, null)

        analyticsTracker.tracker.trackEvent(
            event = WashPackageSelectedEvent(
                productId = event.packageId,
                packageName = event.packageName,
            ),
        )

        // The earlier type check smart-casts uiState, so copy keeps all WashPackagesSelection
        // fields and only sets isLoading.
        onResult(
            TorriLorHandlerResult(
                uiState.copy(isLoading = true),
                newPayFlowScreenState = getPayFlowState().copy(
                    isWashOrderInsertedInTerm = true,
                ),
            ),
        )

        // The product id passed here is the same packageId stored in the session and sent to
        // analytics.
        topUpInteractor.purchaseController.selectProduct(
            productId = event.packageId,
        )
    }
}
