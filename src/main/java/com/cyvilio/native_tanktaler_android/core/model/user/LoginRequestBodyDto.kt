package com.cyvilio.native_tanktaler_android.core.model.user

/**
 * A mapping object for a login request.
 */
data class LoginRequestBodyDto(
    val email: String,
    val password: String
)
