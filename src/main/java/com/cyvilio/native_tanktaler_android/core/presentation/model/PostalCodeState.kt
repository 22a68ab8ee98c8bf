/*
 * Validates a postal code against a format mask picked from the current country, and reuses
 * TextFieldState for the text, error and focus handling. The mask is looked up on every check, so
 * the country can change after construction.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.presentation.screen.util.InputValidator

class PostalCodeState(
    context: Context,
    prefilledZip: String = "",
    selectedCountry: AddressCountry,
    isOptional: Boolean
) : TextFieldState(
    context = context,
    errorMessageId = R.string.input_validator_message_address_validation_zip_invalid,
    prefilledText = prefilledZip,
    isOptional = isOptional
) {

    /**
     * Read on every validation, so setting it makes the next validate() use the new country's mask
     * without rebuilding this state.
     */
    var countryToVerify: AddressCountry = selectedCountry

    init {
        // Assigned in init because a bound reference to this instance cannot be passed in the
        // superclass constructor call.
        validator = this::isPostalCodeValid
    }

    private fun isPostalCodeValid(postalCode: String): Boolean {
        // The when has no else, so it must cover every AddressCountry constant. UNKNOWN falls back
        // to the generic ZIP_CODE mask.
        val mask =  when (countryToVerify) {
            AddressCountry.GERMANY -> InputValidator.ZIP_CODE_GERMANY
            AddressCountry.AUSTRIA -> InputValidator.ZIP_CODE_AUSTRIA
            AddressCountry.SWITZERLAND -> InputValidator.ZIP_CODE_SWITZERLAND
            AddressCountry.LIECHTENSTEIN -> InputValidator.ZIP_CODE_LIECHTENSTEIN
            AddressCountry.BELGIUM -> InputValidator.ZIP_CODE_BELGIUM
            AddressCountry.FRANCE -> InputValidator.ZIP_CODE_FRANCE
            AddressCountry.SPAIN -> InputValidator.ZIP_CODE_SPAIN
            AddressCountry.NETHERLANDS -> InputValidator.ZIP_CODE_NETHERLANDS
            AddressCountry.LUXEMBOURG -> InputValidator.ZIP_CODE_LUXEMBOURG
            AddressCountry.PORTUGAL -> InputValidator.ZIP_CODE_PORTUGAL
            AddressCountry.DENMARK -> InputValidator.ZIP_CODE_DENMARK
            AddressCountry.POLAND -> InputValidator.ZIP_CODE_POLAND
            AddressCountry.UNKNOWN -> InputValidator.ZIP_CODE
        }

        return mask.isValid(postalCode)
    }
}
