package com.cyvilio.native_tanktaler_android.core.model.user

/**
 * A mapping object for an unsuccessful login request.
 */
data class LoginRequestErrorResponseDto(val message: String, val errorCode: Int)
