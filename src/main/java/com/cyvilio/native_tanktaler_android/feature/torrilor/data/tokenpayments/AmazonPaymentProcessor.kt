/*
 * Asks the Amazon session use case to start a checkout session, then reports the outcome to the
 * caller as a PaymentResult. The use case's separate success and error callbacks are first folded
 * into one Result by getAmazonCheckout. forwardPaymentResult then unwraps that Result. A session
 * becomes AmazonRequiredUserInteraction, so the caller still has a user step to finish, and every
 * failure becomes a generic Failure.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments

import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.AmazonCheckoutSession
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.usecase.GetAmazonSessionConfigUseCase
import com.cyvilio.torrilor.api.core.utils.TorriLorError

class AmazonPaymentProcessor constructor(
    private val getAmazonSessionConfigUseCase: GetAmazonSessionConfigUseCase,
) {

    private fun getAmazonCheckout(
        totalToPay: String,
        currency: String,
        callback: (Result<AmazonCheckoutSession>) -> Unit,
    ) =
        getAmazonSessionConfigUseCase.startCheckoutSession(
            totalToPay,
            currency,
            { callback.forwardSession(it) },
            { callback.forwardError(it) },
        )

    private fun ((Result<AmazonCheckoutSession>) -> Unit).forwardSession(session: AmazonCheckoutSession) = invoke(Result.success(session))
    /**
     * The use case's error text is wrapped in a plain Throwable only to fit the Result type.
     */
    private fun ((Result<AmazonCheckoutSession>) -> Unit).forwardError(error: String) = invoke(Result.failure(Throwable(error)))

    /**
     * Only success or failure matters here: the failure's message is dropped, so any error reaches
     * the caller as "No token received" with no exception attached.
     */
    private fun ((PaymentResult) -> Unit).forwardPaymentResult(result: Result<AmazonCheckoutSession>) {
        result.getOrNull()?.let { session ->
            invoke(PaymentResult.AmazonRequiredUserInteraction(session))
        } ?: run {
            invoke(PaymentResult.Failure(TorriLorError.UnknownError("No token received", null), null))
        }
    }

    fun processPayment(
        totalToPay: String,
        currency: String,
        countryCode: String?,
        merchantId: String?,
        callback: (PaymentResult) -> Unit,
    ) = getAmazonCheckout(
        totalToPay = totalToPay,
        currency = currency,
        callback = { callback.forwardPaymentResult(it) }
    )
}
