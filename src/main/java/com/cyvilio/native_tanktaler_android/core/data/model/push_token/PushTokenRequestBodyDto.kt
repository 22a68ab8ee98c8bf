/*
 * Request body that carries two strings, push and token.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.push_token

data class PushTokenRequestBodyDto(
    val push: String,
    val token: String
)
