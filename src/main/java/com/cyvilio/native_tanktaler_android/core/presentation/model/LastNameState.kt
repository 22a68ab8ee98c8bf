/*
 * Text field state for a last name, valid only when non-empty and accepted by
 * InputValidator.LAST_NAME; the prefilled text and isOptional go straight to TextFieldState.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

class LastNameState(
    context: Context,
    prefilledLastName: String = "",
    isOptional: Boolean = false,
) : TextFieldState(
    context = context,
    validator = { lastName ->
        lastName.isNotEmpty() && isLastNameValid(lastName)
    },
    errorMessageId = R.string.hint_lastName,
    prefilledText = prefilledLastName,
    isOptional = isOptional
)

/**
 * Only called once the lambda has confirmed the text is non-empty, so the LAST_NAME rule never
 * sees an empty string from here.
 */
private fun isLastNameValid(lastName: String): Boolean {
    return InputValidator.LAST_NAME.isValid(lastName)
}
