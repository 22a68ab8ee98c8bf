/*
 * Request body posted to create a checkout session: URLs plus amount.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data.model

data class AmazonCreateCheckoutSessionRequestBody (
    val webCheckoutDetails: WebCheckoutDetails,
    val authorizeAmount: AuthorizeAmount,
)
