package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

/**
 * An empty city is invalid even when optional; isOptional is only passed on to TextFieldState.
 */
class CityState(
    context: Context,
    prefilledCity: String = "",
    isOptional: Boolean = false
) : TextFieldState(
    context = context,
    isValid = { city: String ->
        city.isNotEmpty() && isCityValid(city)
    },
    hint = R.string.hint_city,
    value = prefilledCity,
    isOptional = isOptional
)

private fun isCityValid(city: String): Boolean {
    return InputValidator.CITY.isValid(city)
}
