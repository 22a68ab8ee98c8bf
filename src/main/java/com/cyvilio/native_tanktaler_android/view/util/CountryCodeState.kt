package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

/**
 * [EditText] state for the user `Phone country code`
 */
class CountryCodeState(
    context: Context
) : TextFieldState(
    context = context,
    validator = { input -> input.isNotEmpty() && input != "+" && !input.matches("^0+$".toRegex()) && input.matches("^((\\+|00)?[0-9]{1,6})".toRegex()) },
    error = R.string.GENERAL_input_invalid_country_code,
    defaultValue = "+351"
)
