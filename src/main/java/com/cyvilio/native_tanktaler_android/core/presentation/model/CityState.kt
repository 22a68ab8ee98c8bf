/*
 * Builds the text field state for a city entry: input is valid only when it is non-empty and also
 * accepted by the CITY rule of InputValidator.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

class CityState(
    context: Context,
    prefilledCity: String = "",
    isOptional: Boolean = false
) : TextFieldState(
    context = context,
    validator = { city: String ->
        city.isNotEmpty() && isCityValid(city)
    },
    errorMessageId = R.string.hint_city,
    prefilledText = prefilledCity,
    isOptional = isOptional
)

/**
 * Called only after the lambda's empty check passes, because && stops on the first false.
 */
private fun isCityValid(city: String): Boolean {
    return InputValidator.CITY.isValid(city)
}
