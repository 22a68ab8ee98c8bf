/*
 * Turns the result of a Google Pay sheet into the next payment step. On success it parses the
 * token and user details out of the payment data, stores them as the token payment result in the
 * pay flow state and switches the screen to PaymentProcessing through onResult. It then asks the
 * purchase controller either to create an order or, when an order already exists, to authorize it
 * with the token. On failure it logs the Google status code and message and reports an error UI
 * state instead.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GoogleError
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GooglePayDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType

@Suppress("MagicNumber")
internal class GooglePaymentDataResolvedHandler(
    private val analyticsTracker: AnalyticsTracker,
    private val googlePayDelegate: GooglePayDelegate,
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // Only paymentData is read from the event, and it is a Result, so the success and failure
        // cases are told apart below.
        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.GooglePaymentDataResolved>()

        // The click is tracked before the result is looked at, so a failed Google Pay attempt is
        // counted as a payment click too.
        analyticsTracker.trackButtonClick(AnalyticsFeature.Payment.instance)

        // This snapshot is taken once and used both for the copy and for the order check, so both
        // see the state as it was before onResult installs the new one.
        val payFlowState = getPayFlowState()

        val successPaymentData = event.paymentData.getOrNull()
        if (successPaymentData != null) {
            // If the payment data cannot be parsed, checkNotNull throws IllegalStateException with
            // this message, so the handler aborts here rather than falling through to the error
            // branch.
            val (token, userDetails) = checkNotNull(
                value = GooglePayDelegate.extractTokenAndDetails(successPaymentData),
                lazyMessage = { "Payment data is not parsed" },
            )

            val newPayFlowState = payFlowState.copy(tokenPaymentResult = PaymentResult.Success(token, userDetails))
            // This is reported before createOrder or authorize is called, so the processing screen
            // and the stored token are in place before the purchase controller acts.
            onResult(
                TorriLorHandlerResult(
                    newTorriLorState = TorriLorUIStateEntity.PaymentProcessing,
                    newPayFlowScreenState = newPayFlowState,
                )
            )

            val isGuest = Session.isGuest
            RydLog.logMultiple("Google Pay Success, authorizing is Guest: $isGuest for state $payFlowState")

            // Only TopUpOrder.OrderCreated counts as an existing order, and every other value
            // leads to createOrder. In that case the token is not passed on here and stays only in
            // the pay flow state.
            val isOrderCreated = payFlowState.topUpOrder is TopUpOrder.OrderCreated
            if (!isOrderCreated) {
                topUpInteractor.purchaseController.createOrder()
            } else {
                // User details are sent only for guest sessions, and signed-in users authorize
                // with null details.
                topUpInteractor.purchaseController.authorize(
                    userDetails = if (isGuest) userDetails else null,
                    authorizeDataType = AuthorizeType.TokenPayment(tokenFromApp = token),
                )
            }
            // This return keeps the error branch from running after a successful result.
            return
        }

        // Only a GoogleError survives the safe cast. Any other exception, and the fallback
        // Throwable used when there is none, become null, so the log shows null for both fields
        // and the message falls back to "Google Pay error".
        val exception = (event.paymentData.exceptionOrNull() ?: Throwable("Error")) as? GoogleError
        RydLog.logError("Google Pay Error: code - ${exception?.statusCode}, message - ${exception?.googleMessage}")
        // Only a new UI state is passed here and no pay flow state, so the stored token payment
        // result is not touched on failure.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = TorriLorUIStateEntity.Error(
                    TorriLorError.UnknownError(msg = exception?.googleMessage ?: "Google Pay error", trace = null).toTorriLorErrorUiEntity()
                )
            )
        )
    }
}
