/*
 * Text field state for a password, checked by InputValidator.PASSWORD; the prefilled text is only
 * a starting value and is checked the same way.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

class PasswordState(context: Context, prefilledPassword: String) :
    TextFieldState(
        context,
        validator = ::isPasswordValid,
        errorMessageId = R.string.GENERAL_input_invalid_error_password,
        prefilledText = prefilledPassword,
    )

private fun isPasswordValid(password: String): Boolean =
    InputValidator.PASSWORD.isValid(password)
