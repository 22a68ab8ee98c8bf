/*
 * Street field state that needs non-empty input matching the STREET_NAME pattern, unless the field
 * is marked optional.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

class StreetState(
    context: Context,
    prefilledStreet: String = "",
    isOptional: Boolean = false
) : TextFieldState(
    context,
    { input -> input.isNotEmpty() && isStreetValid(input) },
    R.string.input_validator_message_regex_doesnot_match,
    prefilledStreet,
    isOptional
)

/**
 * Top-level, so the validator lambda in the superclass call can use it before the instance exists.
 */
private fun isStreetValid(street: String): Boolean = InputValidator.STREET_NAME.isValid(street)
