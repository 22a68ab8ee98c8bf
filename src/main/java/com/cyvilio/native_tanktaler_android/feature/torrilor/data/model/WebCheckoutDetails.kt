/*
 * Result and cancel URLs for checkout, nested inside the request body.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data.model

data class WebCheckoutDetails(
    val checkoutResultReturnUrl: String,
    val checkoutCancelUrl: String,
)
