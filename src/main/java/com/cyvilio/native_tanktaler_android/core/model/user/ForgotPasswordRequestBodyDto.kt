package com.cyvilio.native_tanktaler_android.core.model.user

/**
 * A mapping object for a forgot password request.
 */
data class ForgotPasswordRequestBodyDto(
    val email: String
)
