package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

/**
 * [EditText] state for the user `First name`
 */
class FirstNameState(
    context: Context,
    prefilledName: String
) : TextFieldState(
    context = context,
    validator = ::isFirstNameValid,
    error = R.string.GENERAL_input_invalid_error_first_name,
    defaultValue = prefilledName
)
