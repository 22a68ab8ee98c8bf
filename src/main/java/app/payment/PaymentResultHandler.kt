package app.payment

import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.SubmitPaymentWithGoogle
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType

/**
 * `(PaymentResult) -> unit` — handles the result of a Google Pay payment:
 *  - `Failure`: if the result carries a `ResolvableApiException`, it is passed on
 *    for resolution; otherwise an `Error` UI state is emitted.
 *  - `Success`: stores the result in the flow state, emits `PaymentProcessing`, and then
 *    either creates the order (if none has been created yet) or authorizes the
 *    created order with the payment token.
 */
class PaymentResultHandler(private val submitAction: SubmitPaymentWithGoogle, private val onResult: (TorriLorHandlerResult) -> Unit, private val stateProvider: () -> PayFlowState, private val isFromPurchase: Boolean) : (PaymentResult) -> Unit {
    override operator fun invoke(paymentResult: PaymentResult) {
        if (paymentResult is PaymentResult.Failure) {
            // A resolvable failure is handed to onResolutionRequired, and no Error state is
            // emitted for it.
            val apiException = paymentResult.resolvableApiException
            if (apiException != null) {
                submitAction.onResolutionRequired(apiException)
            }
            else {
                onResult.invoke(TorriLorHandlerResult(TorriLorUIStateEntity.Error(paymentResult.error.toTorriLorErrorUiEntity())))
            }
        }
        else {
            // A result that is neither Failure nor Success produces no state change and no call.
            if (paymentResult is PaymentResult.Success) {
                val currentState = stateProvider.invoke()
                // PaymentProcessing is emitted before the order call, and the state copy keeps the
                // successful result.
                onResult.invoke(TorriLorHandlerResult(TorriLorUIStateEntity.PaymentProcessing, currentState.copy(tokenPaymentResult = paymentResult)))
                // The state is read again here rather than reusing currentState. Without a created
                // order, only createOrder runs and the token is not used in this call.
                if (stateProvider.invoke().topUpOrder !is TopUpOrder.OrderCreated) {
                    submitAction.purchaseController.createOrder()
                }
                else {
                    val controller = submitAction.purchaseController
                    val payment = AuthorizeType.TokenPayment(paymentResult.token)
                    // User details are sent only when the flow comes from a purchase; otherwise
                    // authorize receives null.
                    val details: UserDetails? = if (isFromPurchase) paymentResult.userDetails else null
                    controller.authorize(details, payment)
                }
            }
        }
    }
}
