/*
 * Text field state for a phone number checked by InputValidator.PHONE_NUMBER; with isOptionalField
 * false, an empty string goes to that validator like any other value.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

class PhoneNumberState(context: Context, prefilledPhone: String = "", isOptionalField: Boolean = true) :
    TextFieldState(
        context,
        // an empty optional field counts as valid
        validator = { (isOptionalField && it.isEmpty()) || InputValidator.PHONE_NUMBER.isValid(it) },
        errorMessageId = R.string.GENERAL_input_invalid_phone,
        prefilledText = prefilledPhone,
    )
