/*
 * Response shape for the session-config call: payload JSON plus signature.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data.model

data class AmazonCheckoutSessionDto(
    val payloadJSON: String,
    val signature: String,
)
