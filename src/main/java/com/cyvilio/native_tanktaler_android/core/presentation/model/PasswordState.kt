package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

/**
 * There is no empty check here, so whether an empty password passes depends on
 * InputValidator.PASSWORD.
 */
class PasswordState(
    context: Context,
    prefilledPassword: String = "",
) : TextFieldState(
    context = context,
    isValid = ::isPasswordValid,
    hint = R.string.hint_password,
    value = prefilledPassword,
)

private fun isPasswordValid(password: String): Boolean {
    return InputValidator.PASSWORD.isValid(password)
}
