package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

/**
 * [EditText] state for the user `Country`
 */
class CountryState(
    context: Context,
    prefilledCountry: String = ""
) : TextFieldState(
    context = context,
    validator = ::isCountryValid,
    error = R.string.GENERAL_input_invalid_country,
    defaultValue = prefilledCountry
)
