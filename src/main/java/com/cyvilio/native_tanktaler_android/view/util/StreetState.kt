/*
 * Text field state for a street name; a rejected value shows the street error string, and the
 * prefilled street is the starting text.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

/**
 * Street field; it validates through isStreetValid, which checks InputValidator.STREET_NAME.
 */
class StreetState(context: Context, prefilledStreet: String) :
    TextFieldState(
        context,
        validator = ::isStreetValid,
        errorMessageId = R.string.GENERAL_input_invalid_error_street,
        prefilledText = prefilledStreet,
    )

private fun isStreetValid(street: String): Boolean =
    InputValidator.STREET_NAME.isValid(street)
