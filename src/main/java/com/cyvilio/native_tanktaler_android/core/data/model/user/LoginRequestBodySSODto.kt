/*
 * Login request body for an identity-provider token, with the provider defaulting to "GOOGLE".
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class LoginRequestBodySSODto(
    val idToken: String,
    val idProvider: String = "GOOGLE",
    val voucherCode: String?
)
