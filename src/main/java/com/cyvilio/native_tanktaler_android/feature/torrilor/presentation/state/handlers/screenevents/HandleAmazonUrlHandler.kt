/*
 * Finishes an Amazon payment step from the URL carried by the event. It reads the
 * amazonCheckoutSessionId query parameter and, when one is present, stores it as the token payment
 * result, shows PaymentProcessing, and then either authorizes the existing order with the session
 * id or asks for an order to be created. When the parameter is missing, it reports an error UI
 * state and clears the stored token payment result.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import android.net.Uri
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType

internal class HandleAmazonUrlHandler(
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.HandleAmazonUrl>()
        val payFlowState = getPayFlowState()

        // getQueryParameter returns the decoded value of the first matching parameter, or null
        // when there is none, so "...?amazonCheckoutSessionId=abc" yields "abc". For an opaque URI
        // such as "mailto:x", android.net.Uri throws UnsupportedOperationException instead.
        val uri = Uri.parse(event.currentUrl)
        val sessionId = uri?.getQueryParameter("amazonCheckoutSessionId")
        RydLog.logMultiple("HandleAmazonUrlHandler: handle amazon with session $sessionId")

        // A parameter with no value, as in "?amazonCheckoutSessionId=", gives an empty string
        // rather than null, so it takes the success branch.
        if (sessionId != null) {
            // Amazon supplies no user details here, so the success result carries null for them.
            val newPayFlowState = payFlowState.copy(tokenPaymentResult = PaymentResult.Success(sessionId, null))

            onResult(
                TorriLorHandlerResult(
                    newTorriLorState = TorriLorUIStateEntity.PaymentProcessing,
                    newPayFlowScreenState = newPayFlowState,
                )
            )

            // Unlike the Google Pay handler, an order counts as existing whenever getOrderId()
            // returns a non-null id, whatever TopUpOrder subtype holds it.
            val isOrderCreated = payFlowState.topUpOrder.getOrderId() != null
            if (isOrderCreated) {
                // User details are always null here, whether or not the session is a guest.
                topUpInteractor.purchaseController.authorize(userDetails = null, authorizeDataType = AuthorizeType.TokenPayment(tokenFromApp = sessionId))
            } else {
                topUpInteractor.purchaseController.createOrder()
            }
        } else {
            // The token result is reset to null so that a stale session id from an earlier attempt
            // is not kept in the pay flow state.
            onResult(
                TorriLorHandlerResult(
                    newTorriLorState = TorriLorUIStateEntity.Error(
                        error = TorriLorError.UnknownError(msg = "Amazon Error", trace = null).toTorriLorErrorUiEntity(),
                    ),
                    newPayFlowScreenState = payFlowState.copy(tokenPaymentResult = null),
                )
            )
        }
    }
}
