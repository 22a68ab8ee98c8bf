/*
 * Checks a Portuguese tax ID: it must be exactly nine digits, not zero as a number, and end in a
 * mod-11 check digit computed over the first eight digits, weighted 9 down to 2. Each call stores
 * its outcome in the public valid flag as well as returning a ValidationResult. Null input gets
 * the too-short error.
 */
package com.cyvilio.native_tanktaler_android.util

import android.content.res.Resources
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.validator.InputValidator
import com.cyvilio.ui_library.validator.ValidationResult

/**
 * Validates a Portuguese taxpayer identification number by its length and check digit.
 */
class PortugalTaxIdInputValidator(resources: Resources) : InputValidator {

  private val errorMessageTooShort: String by lazy {
    resources.getString(R.string.GENERAL_input_invalid_tax_id_too_short)
  }

  private val errorMessageInvalid: String by lazy {
    resources.getString(R.string.GENERAL_input_invalid_tax_id_invalid)
  }

  /**
   * Holds the outcome of the latest validate call; it is true before the first call.
   */
  var valid = true

  override fun validate(input: String?): ValidationResult {
    input?.let {
      // Any length other than nine, including a longer one, reports the too-short message.
      if (input.length != 9) {
        valid = false
        return ValidationResult.ValidationError(errorMessageTooShort)
      }

      val taxId = input.toString()
      try {
        // Nine digits always fit in an Int, so this rejects 000000000; the catch covers a failed
        // parse.
        if (!taxId.all { it.isDigit() } || taxId.toInt() == 0) {
          valid = false
          return ValidationResult.ValidationError(errorMessageInvalid)
        }
      } catch (e: NumberFormatException) {
        valid = false
        return ValidationResult.ValidationError(errorMessageInvalid)
      }

      val digits = taxId.toCharArray().map { it.digitToInt() }.toTypedArray()
      var sum = 0
      var weight = 9
      // Example 123456789: 1·9+2·8+3·7+4·6+5·5+6·4+7·3+8·2 = 156, and 156 % 11 = 2.
      for (i in 0..7) {
        sum += (digits[i] * weight--)
      }

      // This is reached when the first eight digits are zero but the last is not, as in 000000001.
      if (sum == 0) {
        valid = false
        return ValidationResult.ValidationError(errorMessageInvalid)
      }

      // A remainder of 0 or 1 maps to 0, otherwise to 11 minus the remainder. For the remainder 2
      // above, 11 − 2 = 9, which matches the last digit of 123456789.
      val checkDigit = (sum % 11).let { if (it == 0 || it == 1) 0 else 11 - it }
      return if (digits[8] == checkDigit) {
        valid = true
        ValidationResult.ValidationSuccess
      } else {
        valid = false
        ValidationResult.ValidationError(errorMessageInvalid)
      }
    }

    // Only null input reaches this point.
    valid = false
    return ValidationResult.ValidationError(errorMessageTooShort)
  }
}
