/*
 * Request body carrying the email for a forgot-password call.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class ForgotPasswordRequestBodyDto(
    val email: String
)
