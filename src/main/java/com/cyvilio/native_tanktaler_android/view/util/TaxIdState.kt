/*
 * Text field state for a nine-digit tax ID with a weighted mod-11 check digit. Empty input passes.
 * Each failing step sets errorMessageId to its own string before it returns false, so validate
 * shows the matching message.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.cyvilio.native_tanktaler_android.R

class TaxIdState(context: Context, prefilledTaxId: String) :
    TextFieldState(
        context,
        errorMessageId = R.string.GENERAL_input_invalid_tax_id_too_short,
        prefilledText = prefilledTaxId,
    ) {
    init {
        validator = ::isTaxIdValid
    }

    private fun isTaxIdValid(taxId: String): Boolean {
        if (taxId.isEmpty()) {
            return true
        }

        // check length
        if (taxId.length != 9) {
            // incomplete
            errorMessageId = R.string.GENERAL_input_invalid_tax_id_too_short
            return false
        }

        // check parsing
        try {
            // toInt also accepts a leading sign, as in "-12345678", so the digit check below is
            // still needed; nine digits always fit in an Int.
            taxId.toInt()
        } catch (e: NumberFormatException) {
            errorMessageId = R.string.GENERAL_input_invalid_tax_id_invalid
            return false
        }

        // check is digits only and not 0
        if (!taxId.all { it.isDigit() } || taxId.toInt() == 0) {
            errorMessageId = R.string.GENERAL_input_invalid_tax_id_invalid
            return false
        }

        // check validity
        val digits = taxId.map { it.digitToInt() }

        // sum
        var sum = 0
        var pos = 0
        // The weights run from 9 down to 2 over the first eight digits; for 123456789 the sum is
        // 156.
        for (i in 0 until 8) {
            sum += digits[pos++] * (9 - i)
        }

        // edge case
        if (sum == 0) {
            // This is reached when the first eight digits are all zero, for example 000000005.
            errorMessageId = R.string.GENERAL_input_invalid_tax_id_invalid
            return false
        }

        // remainder
        var remainder = sum % 11

        // compute supposing target digit
        var identification = 0
        // 156 % 11 = 2 gives check digit 9, so 123456789 passes; remainders 0 and 1 both expect 0.
        if (remainder != 0 && remainder != 1) {
            // not matching 0 or 1
            identification = 11 - remainder
        }

        // check if target digit matches
        if (digits[8] != identification) {
            errorMessageId = R.string.GENERAL_input_invalid_tax_id_invalid
            return false
        }

        // all validations passed
        return true
    }
}
