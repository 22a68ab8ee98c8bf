package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

/**
 * [EditText] state for the user `Email`
 */
class EmailState(
    context: Context,
    prefilledEmail: String = ""
) : TextFieldState(
    context = context,
    validator = ::isEmailValid,
    error = R.string.GENERAL_input_invalid_error_email,
    defaultValue = prefilledEmail
)
