/*
 * Text field state for a last name, checked by InputValidator.LAST_NAME; a rejected value shows
 * the last-name error string when validate runs.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

class LastNameState(context: Context, prefilledLastName: String) :
    TextFieldState(
        context,
        validator = ::isLastNameValid,
        errorMessageId = R.string.GENERAL_input_invalid_error_last_name,
        prefilledText = prefilledLastName,
    )

private fun isLastNameValid(lastName: String): Boolean =
    InputValidator.LAST_NAME.isValid(lastName)
