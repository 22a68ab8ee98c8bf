/*
 * Lists registration failure kinds; only EMAIL_ALREADY_IN_USE sets a status code (422), others
 * default to 0.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

@Suppress("unused")
enum class RegisterError(private val statusCode: Int = 0) {
    UNKNOWN,
    NETWORK_ERROR,
    SERVER_ERROR,
    EMAIL_ALREADY_IN_USE(422),
}
