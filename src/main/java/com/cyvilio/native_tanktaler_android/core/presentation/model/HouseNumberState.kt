/*
 * Text field state for a house number, valid when non-empty and accepted by
 * InputValidator.HOUSE_NUMBER, with isOptional passed on to TextFieldState.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

class HouseNumberState(
    context: Context,
    prefilledHouseNumber: String = "",
    isOptional: Boolean = false
) : TextFieldState(
    context = context,
    validator = { houseNumber ->
        houseNumber.isNotEmpty() && isHouseNumberValid(houseNumber)
    },
    errorMessageId = R.string.hint_houseNumber,
    prefilledText = prefilledHouseNumber,
    isOptional = isOptional
)

/**
 * Has no visibility modifier, so it is public and callable from outside this file; it does not
 * reject empty input itself, since that check lives in the lambda above.
 */
fun isHouseNumberValid(houseNumber: String): Boolean {
    return InputValidator.HOUSE_NUMBER.isValid(houseNumber)
}
