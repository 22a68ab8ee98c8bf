/*
 * Text field state for a password, checked only through InputValidator.PASSWORD and using
 * hint_password as the error message id.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

class PasswordState(
    context: Context,
    prefilledPassword: String = "",
) : TextFieldState(
    context = context,
    validator = ::isPasswordValid,
    errorMessageId = R.string.hint_password,
    prefilledText = prefilledPassword,
)

/**
 * Empty input is not special-cased here, so whether an empty password passes depends on the
 * PASSWORD rule alone.
 */
private fun isPasswordValid(password: String): Boolean {
    return InputValidator.PASSWORD.isValid(password)
}
