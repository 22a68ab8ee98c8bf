/*
 * Holds a signed Amazon checkout session: its JSON payload and signature.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model

data class AmazonCheckoutSession(
    val payloadJSON: String,
    val signature: String,
)
