/*
 * Error payload from a failed login, holding a message, numeric and text error codes, a structured
 * description and a correlation id.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class LoginRequestErrorResponseDto(
    val message: String,
    val errorCode: Int,
    val error: String,
    val errorDescription: ErrorDescriptionDto,
    val statusCode: Int,
    val correlationId: String
)
