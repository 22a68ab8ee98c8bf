/*
 * Handles a created top-up order that still needs authorization. It first records the order in the
 * pay-flow state and reports the payment-processing screen. Only after that report does it re-read
 * the stored token payment result and authorize with it. Without a successful token payment it
 * emits a flow reset instead and authorizes nothing.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.PurchaseController
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType

/**
 * topUpInteractor supplies the purchase controller used for the final authorization.
 */
internal class AuthorizationRequiredHandler(
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val event = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.AuthorizationRequired>()
        val order = event.order

        var state = getPayFlowState()
        // Wrapping the order in TopUpOrder.OrderCreated marks it as created in the state reported
        // just below.
        state = state.copy(
            topUpOrder = TopUpOrder.OrderCreated(order),
        )

        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.PaymentProcessing,
                newPayFlowScreenState = state,
            )
        )

        // Without a successful token payment there is nothing to authorize
        val success = getPayFlowState().tokenPaymentResult as? PaymentResult.Success
        // Any tokenPaymentResult other than PaymentResult.Success, including null, lands here; the
        // processing screen was already reported, so ResetFlowAction is emitted to leave it.
        if (success == null) {
            onEvent(TorriLorScreensUIEvent.ResetFlowAction)
            return
        }

        // The cast requires the interactor's controller to be a PurchaseControllerImpl, otherwise
        // it throws ClassCastException; both the user details and the token come from the same
        // Success result.
        val purchaseController: PurchaseController = topUpInteractor.purchaseController
        (purchaseController as PurchaseControllerImpl)
            .authorize(success.userDetails, AuthorizeType.TokenPayment(success.token))
    }
}
