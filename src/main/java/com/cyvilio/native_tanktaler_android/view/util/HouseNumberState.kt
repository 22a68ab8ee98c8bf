/*
 * Text field state for a house number that passes when InputValidator.HOUSE_NUMBER accepts the
 * text and otherwise shows the NECESSARY_STAR string.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

class HouseNumberState(context: Context, prefilledHouseNumber: String) :
    TextFieldState(
        context,
        validator = ::isHouseNumberValid,
        errorMessageId = R.string.NECESSARY_STAR,
        prefilledText = prefilledHouseNumber,
    )

private fun isHouseNumberValid(houseNumber: String): Boolean =
    InputValidator.HOUSE_NUMBER.isValid(houseNumber)
