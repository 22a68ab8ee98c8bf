/*
 * Failure kinds where statusCode defaults to 0, while EMAIL_ALREADY_IN_USE sets 422.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

enum class RegisterError(private val statusCode: Int = 0) {
    UNKNOWN,
    NETWORK_ERROR,
    SERVER_ERROR,
    EMAIL_ALREADY_IN_USE(422)
}
