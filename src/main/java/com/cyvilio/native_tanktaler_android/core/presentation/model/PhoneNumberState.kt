package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

/**
 * Defaults to optional, while the name and address fields default to required.
 */
class PhoneNumberState(
    context: Context,
    prefilledPhone: String = "",
    isOptional: Boolean = true
) : TextFieldState(
    context = context,
    validator = {
        isFirstNameValid(it, isOptional)
    },
    errorMessageId = R.string.hint_phoneNumber,
    prefilledText = prefilledPhone
)
