/*
 * Holds the country text field, where any non-empty text is valid, and lets the entered text be
 * mapped back to a SupportedCountry by its displayed name.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry

class CountryState(
    context: Context,
    prefilledCountry: String = "",
) : TextFieldState(
    context = context,
    validator = ::isCountryValid,
    errorMessageId = R.string.hint_country,
    prefilledText = prefilledCountry,
) {

    /**
     * Resolves each SupportedCountry's name string through context and returns the first whose
     * text equals the field exactly, or null when none does.
     */
    fun getSupportedCountry(): SupportedCountry? {
        return SupportedCountry.values().find { context.getString(it.nameStringResId) == text }
    }

}

private fun isCountryValid(country: String): Boolean {
    return country.isNotEmpty()
}
