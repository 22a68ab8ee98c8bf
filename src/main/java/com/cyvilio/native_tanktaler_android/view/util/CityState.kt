package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

/**
 * [EditText] state for the user `City`
 */
class CityState(
    context: Context,
    defaultValue: String
) : TextFieldState(
    context = context,
    validator = ::isCityValid,
    error = R.string.GENERAL_input_invalid_error_city,
    defaultValue = defaultValue
)
