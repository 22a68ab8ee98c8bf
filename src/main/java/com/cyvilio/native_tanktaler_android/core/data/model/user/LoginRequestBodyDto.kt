/*
 * Request body carrying email and password credentials plus an optional voucher code for login.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class LoginRequestBodyDto(
    val email: String,
    val password: String,
    val voucherCode: String?
)
