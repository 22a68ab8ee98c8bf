/*
 * Text field state for an email address whose validity is decided entirely by the EMAIL rule of
 * InputValidator.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

class EmailState(
    context: Context,
    prefilledEmail: String = "",
) : TextFieldState(
    context = context,
    validator = ::isEmailValid,
    errorMessageId = R.string.hint_email,
    prefilledText = prefilledEmail,
)

/**
 * Unlike the name fields, this makes no separate empty check, so whether empty input passes is
 * left to the EMAIL rule.
 */
private fun isEmailValid(email: String): Boolean {
    return InputValidator.EMAIL.isValid(email)
}
