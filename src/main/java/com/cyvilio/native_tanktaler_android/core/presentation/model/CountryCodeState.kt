/*
 * Builds the text field state for a telephone country code, checking the raw string against
 * several patterns and using hint_countryCode as its error message id.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

/**
 * Example: "+49" and "0049" pass. "0" and "000" fail the all-zeros test. matches() needs the whole
 * string to fit, so "+1234567" with seven digits fails.
 */
class CountryCodeState(
    context: Context,
    prefilledCountryCode: String = ""
) : TextFieldState(
    context = context,
    validator = { countryCode: String ->
        // Not only zeros; optional "+" or "00" prefix followed by one to six digits
        countryCode.isNotEmpty() &&
        !countryCode.equals("+") &&
        !countryCode.matches("^0+$".toRegex()) &&
        countryCode.matches(
            "^((\\+|00)?[0-9]{1,6})".toRegex()
        )
    },
    errorMessageId = R.string.hint_countryCode,
    prefilledText = prefilledCountryCode
)
