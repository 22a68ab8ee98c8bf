package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

/**
 * Validity rests fully on InputValidator.EMAIL; there is no separate empty check here.
 */
class EmailState(
    context: Context,
    prefilledEmail: String = "",
) : TextFieldState(
    context = context,
    isValid = ::isEmailValid,
    hint = R.string.hint_email,
    value = prefilledEmail,
)

private fun isEmailValid(email: String): Boolean {
    return InputValidator.EMAIL.isValid(email)
}
