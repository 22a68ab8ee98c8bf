/*
 * The outcome of creating an Amazon checkout session: either the session or an error message.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model

sealed class CreateAmazonCheckoutSessionState {
    data class Success(
        val session: AmazonCheckoutSession,
    ) : CreateAmazonCheckoutSessionState()

    data class Error(
        val message: String,
    ) : CreateAmazonCheckoutSessionState()
}
