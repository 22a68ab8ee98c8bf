/*
 * Holds two string fields, push and token, for a request body.
 */
package com.cyvilio.native_tanktaler_android.core.model.push_token

data class PushTokenRequestBodyDto(
    val push: String,
    val token: String,
)
