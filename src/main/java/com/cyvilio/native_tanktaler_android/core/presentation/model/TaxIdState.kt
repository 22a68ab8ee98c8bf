/*
 * Validates a nine-digit tax id with a mod-11 check digit. On failure it switches errorMessageId
 * to match the reason, and validate() reads that id after the check runs.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

class TaxIdState(
    context: Context,
    prefilledTaxId: String = ""
) : TextFieldState(
    context = context,
    errorMessageId = R.string.input_validator_message_address_validation_taxid_invalid,
    prefilledText = prefilledTaxId
) {

    init {
        validator = this::isTaxIdValid
    }

    private fun isTaxIdValid(taxId: String): Boolean {
        // Empty input passes, because this state never marks the field optional.
        if (taxId.isEmpty()) {
            return true
        }
        if (taxId.length != 9) {
            errorMessageId = R.string.input_validator_message_address_validation_taxid_invalid
            return false
        }
        try {
            if (!taxId.all { it.isDigit() } || taxId.toInt() == 0) {
                errorMessageId = R.string.input_validator_message_address_validation_taxid_invalid2
                return false
            }
        } catch (e: NumberFormatException) {
            errorMessageId = R.string.input_validator_message_address_validation_taxid_invalid2
            return false
        }
        val digits = taxId.toCharArray().map { it.digitToInt() }.toTypedArray()
        var sum = 0
        // Weights run from 9 down to 2 over the first eight digits. For example, 123456789 sums to
        // 156, and 156 % 11 = 2, so the check digit must be 9, which it is.
        var multiplier = 9
        repeat(8) {
            sum += digits[it] * multiplier
            multiplier--
        }
        // This only happens when the first eight digits are all zero.
        if (sum == 0) {
            errorMessageId = R.string.input_validator_message_address_validation_taxid_invalid2
            return false
        }
        val lastDigitCondition = when (sum % 11) {
            // Remainders 0 and 1 map to check digit 0. Any other remainder gives 11 minus the
            // remainder, from 9 down to 1.
            0, 1 -> 0
            else -> 11 - (sum % 11)
        }
        if (digits[8] != lastDigitCondition) {
            errorMessageId = R.string.input_validator_message_address_validation_taxid_invalid2
            return false
        }
        return true
    }
}
