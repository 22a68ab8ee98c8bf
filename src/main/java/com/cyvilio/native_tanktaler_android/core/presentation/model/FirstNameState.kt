/*
 * Text field state for a first name, valid only if non-empty and accepted by
 * InputValidator.FIRST_NAME; the prefilled text and isOptional are passed unchanged to
 * TextFieldState.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

class FirstNameState(
    context: Context,
    prefilledName: String = "",
    isOptional: Boolean = false
) : TextFieldState(
    context = context,
    validator = {
        it.isNotEmpty() && isFirstNameValid(it)
    },
    errorMessageId = R.string.hint_firstName,
    prefilledText = prefilledName,
    isOptional = isOptional
)

/**
 * Reached only after the lambda's empty check passes, so the FIRST_NAME rule never sees an empty
 * string from this class.
 */
private fun isFirstNameValid(firstName: String): Boolean {
    return InputValidator.FIRST_NAME.isValid(firstName)
}
