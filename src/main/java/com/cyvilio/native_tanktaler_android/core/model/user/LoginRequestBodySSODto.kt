package com.cyvilio.native_tanktaler_android.core.model.user

/**
 * A mapping object for a SSO login request.
 */
data class LoginRequestBodySSODto(
    val idToken: String,
    val idProvider: String = "GOOGLE"
)
