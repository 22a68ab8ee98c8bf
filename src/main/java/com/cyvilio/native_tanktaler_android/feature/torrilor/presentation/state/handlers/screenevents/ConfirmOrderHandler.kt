/*
 * Handles the order confirmation tap, and first logs an analytics button click. It then either
 * sends the user to PIN confirmation or clears the preselected data and drives the SDK purchase
 * controller. The controller creates the order on the first confirmation or authorizes an order
 * that already exists. Either way the pay-flow state read at the start is returned unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType

class ConfirmOrderHandler(
    private val analyticsTracker: AnalyticsTracker,
    private val payPinValidator: TorriLorPinValidator,
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val topUpFlow = getState()
        val orderConfirmation = topUpFlow.topUpOrder

        analyticsTracker.trackButtonClick(AnalyticsFeature.Payment.instance)

        // PIN confirmation is needed only when a PIN is set up and the selected method has a
        // non-empty PayPal email. For example, a set-up PIN with an empty email gives false, and
        // so does having no selected method.
        val requireAuthorization =
            payPinValidator.isPinSuccessfullySetup() &&
                topUpFlow.selectedPaymentMethod?.paypal?.email?.isNotEmpty() == true

        if (requireAuthorization) {
            onResult(
                TorriLorHandlerResult(
                    newTorriLorState = TorriLorUIStateEntity.PinConfirmation,
                    newPayFlowScreenState = topUpFlow,
                ),
            )

            // Returning here leaves the preselected data in place and makes no SDK call. Those
            // steps run only once this check has passed.
            return
        }

        Session.preselectedData = null

        // NotCreatedYet starts order creation. An order that already exists is authorized with no
        // user details and the NoToken authorize type.
        when (orderConfirmation) {
            TopUpOrder.NotCreatedYet -> {
                topUpInteractor.purchaseController.createOrder()
            }
            is TopUpOrder.OrderCreated -> topUpInteractor.purchaseController.authorize(userDetails = null, authorizeDataType = AuthorizeType.NoToken)
        }

        // The state is returned as it was read at the start, with no new UI state attached.
        onResult(
            TorriLorHandlerResult(
                newPayFlowScreenState = topUpFlow,
            ),
        )
    }
}
