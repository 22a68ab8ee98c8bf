/*
 * Builds a Google Pay payment data request as JSON from the amount, currency, country and merchant
 * id, then sends it through the delegate's payments client. When the asynchronous task completes,
 * the delegate sorts the outcome into a token, a resolvable error or an error code. Each of these
 * is adapted to a PaymentResult for the single caller callback. A missing country code or merchant
 * id is reported to the callback and then stops the call by throwing.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.wallet.PaymentDataRequest
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GooglePayDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails
import org.json.JSONArray
import org.json.JSONObject

class GooglePaymentProcessor constructor(
    private val googlePayDelegate: GooglePayDelegate,
) {


    /**
     * A null pair becomes a Failure; otherwise the token string and the payer's details become a
     * Success.
     */
    private fun ((PaymentResult) -> Unit).forwardTokenResult(pair: Pair<String, UserDetails>?) {
        if (pair == null) invoke(PaymentResult.Failure(TorriLorError.UnknownError("Token not received", null), null))
        else invoke(PaymentResult.Success(pair.first, pair.second))
    }

    private fun ((PaymentResult) -> Unit).forwardResolvableError(exception: ResolvableApiException) {
        RydLog.logVerbose("Google Pay Error (resolvable): code - ${exception.statusCode}, message - ${exception.message}")
        // Unlike the other failures, this one carries the exception itself as the Failure's second
        // value. A null message becomes an empty string.
        invoke(PaymentResult.Failure(TorriLorError.UnknownError(exception.message ?: "", null), exception))
    }

    private fun ((PaymentResult) -> Unit).forwardErrorCode(code: Int, message: String?) {
        RydLog.logVerbose("Google Pay Error: code - $code, message - $message")
        invoke(PaymentResult.Failure(TorriLorError.UnknownError(message ?: "", null), null))
    }

    fun processPayment(
        totalToPay: String,
        currency: String,
        countryCode: String?,
        merchantId: String?,
        callback: (PaymentResult) -> Unit,
    ) {
        // A missing value is reported to the callback before the check throws.
        val countryCode = checkNotNull(countryCode) { callback(PaymentResult.Failure(TorriLorError.UnknownError("Null country code", null), null)) }
        // This check runs after the country code check, so when both are null only the country
        // code failure is reported, because the first check already throws.
        val merchantId = checkNotNull(merchantId) { callback(PaymentResult.Failure(TorriLorError.UnknownError("Null merchant Id", null), null)) }
        GooglePayDelegate.GooglePayData(totalToPay, currency, countryCode, merchantId)
        // These three lambdas split the caller's one callback into the three outcome channels that
        // onPaymentDataLoaded expects.
        val onTokenResult: (Pair<String, UserDetails>?) -> Unit = { callback.forwardTokenResult(it) }
        val onResolvableError: (ResolvableApiException) -> Unit = { callback.forwardResolvableError(it) }
        val onCallbackError: (Int, String?) -> Unit = { code, message -> callback.forwardErrorCode(code, message) }

        val paymentsUtil = googlePayDelegate.paymentsUtil
        // allowedPaymentMethods, transactionInfo and merchantInfo are added on top of the base
        // request that paymentsUtil returns.
        val paymentDataRequestJson = paymentsUtil.baseRequest
        val paymentMethods = JSONArray()
        val paymentMethod = paymentsUtil.getCardPaymentMethod()
        val tokenizationSpecification = JSONObject()
        // Cards are tokenized through the "mpgs" gateway, with the caller's merchantId sent as
        // gatewayMerchantId.
        tokenizationSpecification.put("type", "PAYMENT_GATEWAY")
        tokenizationSpecification.put(
            "parameters",
            JSONObject(mapOf("gateway" to "mpgs", "gatewayMerchantId" to merchantId))
        )
        paymentMethod.put("tokenizationSpecification", tokenizationSpecification)
        // JSONArray.put returns the array, so this stores a one-element array holding the card
        // method.
        paymentDataRequestJson.put("allowedPaymentMethods", paymentMethods.put(paymentMethod))

        val transactionInfo = JSONObject()
        // The amount string is passed through unchanged. "FINAL" marks it as the exact total to
        // charge.
        transactionInfo.put("totalPrice", totalToPay)
        transactionInfo.put("totalPriceStatus", "FINAL")
        transactionInfo.put("countryCode", countryCode)
        transactionInfo.put("currencyCode", currency)
        paymentDataRequestJson.put("transactionInfo", transactionInfo)

        val merchantInfo = JSONObject()
        merchantInfo.put("merchantName", "Example Merchant")
        merchantInfo.put("merchantId", "YOUR_GOOGLE_PAY_MERCHANT_ID")
        paymentDataRequestJson.put("merchantInfo", merchantInfo)
        // Asks Google Pay to return the payer's email with the payment data.
        paymentDataRequestJson.put("emailRequired", true)

        val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
        val task = googlePayDelegate.paymentsClient.loadPaymentData(request)
        // The listener runs once the task finishes, whether it succeeded or failed, and leaves it
        // to the delegate to pick the matching handler.
        task.addOnCompleteListener { completedTask ->
            googlePayDelegate.onPaymentDataLoaded(completedTask, onTokenResult, onResolvableError, onCallbackError)
        }
    }
}
