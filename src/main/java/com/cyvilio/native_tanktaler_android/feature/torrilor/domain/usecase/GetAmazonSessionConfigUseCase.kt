/*
 * Builds an Amazon checkout session request from an amount and a currency code, sends it through
 * AmazonPayRepository in a coroutine, and reports the outcome via callbacks. The class owns its
 * own main-thread scope and keeps the last launched job, so each call to startCheckoutSession
 * supersedes any request still pending. The method returns at once, and results arrive through
 * onSuccess or onError.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.AmazonCheckoutSession
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.model.AmazonCreateCheckoutSessionRequestBody
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.model.AuthorizeAmount
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.model.WebCheckoutDetails
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.CreateAmazonCheckoutSessionState
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.repository.AmazonPayRepository
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class GetAmazonSessionConfigUseCase(
    private val repository: AmazonPayRepository
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls still work.
     * Uncaught exceptions are only logged, and then neither callback is invoked.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            RydLog.logVerbose("GetAmazonSessionConfigUseCase", "Unhandled coroutine exception: ${throwable.message}")
        }
    )

    private var job: Job? = null

    fun startCheckoutSession(
        amount: String,
        currencyCode: String,
        onSuccess: (AmazonCheckoutSession) -> Unit,
        onError: (String) -> Unit
    ) {
        // If a superseded request is still suspended, cancelling it means it normally never
        // reaches its callbacks.
        job?.cancel() // cancel previous session if any
        job = scope.launch {
            // The success and error URLs are fixed, while amount and currencyCode are passed
            // through exactly as given.
            val body = AmazonCreateCheckoutSessionRequestBody(
                WebCheckoutDetails(
                    "https://checkout.example/success",
                    "https://checkout.example/error"
                ),
                AuthorizeAmount(
                    amount,
                    currencyCode
                )
            )
            // Because the scope uses Dispatchers.Main, whichever callback fires runs on the main
            // thread.
            when (val result = repository.createCheckoutSession(body)) {
                is CreateAmazonCheckoutSessionState.Success -> {
                    onSuccess(result.session)
                }

                is CreateAmazonCheckoutSessionState.Error -> {
                    onError(result.message)
                }
            }
        }
    }

}
