/*
 * Models the three ways a token payment can end: a token, an Amazon checkout that needs user
 * interaction, or a failure.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments

import com.google.android.gms.common.api.ResolvableApiException
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.AmazonCheckoutSession
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails

sealed class PaymentResult {
    data class Success(val token: String, val userDetails: UserDetails?) : PaymentResult()
    data class AmazonRequiredUserInteraction(
        val amazonCheckoutSession: AmazonCheckoutSession,
    ) : PaymentResult()

    /**
     * When present, the ResolvableApiException lets the caller start a resolution flow instead of
     * only reporting the error.
     */
    data class Failure(val error: TorriLorError.UnknownError, val resolvableApiException: ResolvableApiException?) : PaymentResult()
}
