/*
 * Text field state for a phone number that is optional by default, where optional means an empty
 * entry counts as valid.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

/**
 * isOptional is captured by the validator lambda and is not passed to TextFieldState.
 */
class PhoneNumberState(
    context: Context,
    prefilledPhone: String = "",
    isOptional: Boolean = true
) : TextFieldState(
    context = context,
    validator = {
        isPhoneNumberValid(it, isOptional)
    },
    errorMessageId = R.string.hint_phoneNumber,
    prefilledText = prefilledPhone
)

/**
 * Example: with isOptional true, "" returns true without consulting PHONE_NUMBER; with isOptional
 * false, "" goes to PHONE_NUMBER like any other input.
 */
internal fun isPhoneNumberValid(phone: String, isOptional: Boolean): Boolean =
    if (isOptional && phone.isEmpty()) true else InputValidator.PHONE_NUMBER.isValid(phone)
