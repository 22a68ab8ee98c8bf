/*
 * Talks to the Google Pay Payments API in the production environment. It checks whether the device
 * can pay by card, and it turns a finished payment-data task into a token plus billing details.
 * The readiness request starts from PaymentsUtil's base request with its card method added, and
 * every result reaches the caller through callbacks. The companion parsers read the PaymentData
 * JSON, and extraction yields null when a field it reads is missing.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate

import android.app.Application

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.PaymentsUtil
import com.cyvilio.torrilor.api.domain.model.orders.requests.DetailsAddress
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayDelegate constructor(
    application: Application,
    val paymentsUtil: PaymentsUtil
) {

    data class GooglePayData(
        val amount: String,
        val currencyCode: String,
        val countryCode: String,
        val gatewayMerchantId: String
    )

    /**
     * Built once per delegate, and fixed to the production wallet environment in this class.
     */
    val paymentsClient: PaymentsClient = Wallet.getPaymentsClient(
        application,
        Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
    )

    /**
     * Calls onSuccess only when Google Pay answers true for the card method. A false answer
     * becomes a GoogleError with code -1, and an ApiException from the task is passed on as it is.
     */
    fun isReadyToPay2(onSuccess: () -> Unit, onError: (Throwable?) -> Unit) {
        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        val request: JSONObject? =
            try {
                // The put below writes into the object held by paymentsUtil.baseRequest itself, so
                // "allowedPaymentMethods" stays on that shared object afterwards.
                val isReadyToPayJson = paymentsUtil.baseRequest
                isReadyToPayJson.put(
                    "allowedPaymentMethods",
                    JSONArray().put(paymentsUtil.getCardPaymentMethod())
                )
                isReadyToPayJson
            } catch (e: JSONException) {
                null
            }
        val isReadyToPayRequest =
            IsReadyToPayRequest.fromJson(request.toString())

        val task = paymentsClient.isReadyToPay(isReadyToPayRequest)

        task.addOnCompleteListener { completeTask ->
            try {
                // If the task failed with an ApiException, getResult rethrows it here and the
                // catch below hands it to onError.
                val result = completeTask.getResult(ApiException::class.java)!!
                if (result) {
                    // show Google as payment option
                    onSuccess()
                } else {
                    // hide Google as payment option
                    onError(GoogleError(-1, "Может недоступен, например Google ID не залит в телефон!"))
                }
            } catch (exception: ApiException) {
                // process error
                onError(exception)
            }
        }
    }

    /**
     * Hands a finished loadPaymentData task on: a success as its token and user details (null when
     * the JSON lacks them), a resolvable failure for the caller to resolve, any other failure as
     * its status code and message.
     */
    fun onPaymentDataLoaded(
        task: Task<PaymentData>,
        onTokenResult: (Pair<String, UserDetails>?) -> Unit,
        onResolvableError: (ResolvableApiException) -> Unit,
        onError: (Int, String?) -> Unit,
    ) {
        if (task.isSuccessful) {
            onTokenResult(extractTokenAndDetails(task.result))
            return
        }
        // ResolvableApiException is a subclass of ApiException, so it must be matched first, or
        // resolvable failures would reach onError. A task without an exception, such as a canceled
        // one, falls into else with INTERNAL_ERROR and a null message.
        when (val exception = task.exception) {
            is ResolvableApiException -> onResolvableError(exception)
            is ApiException -> onError(exception.statusCode, exception.message)
            else -> onError(CommonStatusCodes.INTERNAL_ERROR, exception?.message)
        }
    }

    companion object {

        /**
         * Reads paymentMethodData.info.billingAddress and the root "email". getString throws
         * JSONException for a missing key, and extractTokenAndDetails turns that into null. The
         * name is split on single spaces: "First Last" gives "First" and "Last", while "First
         * Middle Last" has three parts, so lastName is empty.
         */
        fun parseUserDetails(rootJson: JSONObject): UserDetails {
            val paymentMethodData = rootJson.getJSONObject("paymentMethodData")
            val billingAddress =
                paymentMethodData.getJSONObject("info").getJSONObject("billingAddress")

            val name: String = billingAddress.getString("name")
            val arraySplit = name.split(" ").toTypedArray()
            val firstName = arraySplit[0]
            val lastName: String = if (arraySplit.size == 2) {
                arraySplit[1]
            } else {
                ""
            }
            val address1: String = billingAddress.getString("address1")
            val address2: String = billingAddress.getString("address2")
            val address3: String = billingAddress.getString("address3")
            val postalCode: String = billingAddress.getString("postalCode")
            val locality: String = billingAddress.getString("locality")
            val countryCode: String = billingAddress.getString("countryCode")
            val email: String = rootJson.getString("email")
            // address2 and address3 are joined into street2 with a space, so two empty parts give
            // " ". address1 goes whole into street, and houseNumber stays empty.
            val addressFull: String = "$address2 $address3"
            val userDetailsAddress = DetailsAddress(
                zip = postalCode,
                countryCode = countryCode,
                city = locality,
                street = address1,
                street2 = addressFull,
                houseNumber = ""
            )

            return UserDetails(
                invoiceEmail = email,
                address = userDetailsAddress,
                firstName = firstName,
                lastName = lastName
            )
        }

        /**
         * Any JSONException, whether from the token path or from the user details, returns null,
         * so the caller cannot tell which part was missing.
         */
        fun extractTokenAndDetails(paymentData: PaymentData): Pair<String, UserDetails>? {
            val rawData = paymentData.toJson()

            return try {
                val rootJson = JSONObject(rawData)
                val paymentMethodData = rootJson.getJSONObject("paymentMethodData")
                val userDetails = parseUserDetails(rootJson)

                val token = paymentMethodData
                    .getJSONObject("tokenizationData")
                    .getString("token")
                Pair(token, userDetails)
            } catch (err: JSONException) {
               null
            }
        }
    }
}
