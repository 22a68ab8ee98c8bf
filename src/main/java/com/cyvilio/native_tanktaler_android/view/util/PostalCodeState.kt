/*
 * Text field state for a postal code whose check follows the mutable country, using the validator
 * CountryUtils returns for it.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry

class PostalCodeState(context: Context, prefilledPostalCode: String, var country: AddressCountry) :
    TextFieldState(
        context,
        errorMessageId = R.string.NECESSARY_STAR,
        prefilledText = prefilledPostalCode,
    ) {
    init {
        validator = ::isPostalCodeValid
    }

    /**
     * The country validator is looked up on every call, so reassigning country changes the next
     * check.
     */
    private fun isPostalCodeValid(postalCode: String): Boolean =
        CountryUtils.getZipCodeValidator(country).isValid(postalCode)
}
