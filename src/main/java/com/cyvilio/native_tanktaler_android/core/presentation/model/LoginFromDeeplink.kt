/*
 * Immutable email and password pair with value-based equality as a data class.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

data class LoginFromDeeplink(
    val email: String,
    val password: String,
)
