/*
 * Validates input by requiring the whole string to match the given pattern, and records each
 * outcome in valid. The error text is resolved lazily from the resource id and falls back to "*"
 * when the id or the resources are null. Null input always fails.
 */
package com.cyvilio.native_tanktaler_android.util

import android.content.res.Resources
import com.cyvilio.ui_library.validator.InputValidator
import com.cyvilio.ui_library.validator.ValidationResult
import java.util.regex.Pattern

class SimpleRegexInputValidator(
    val pattern: Pattern,
    resources: Resources?,
    errorMessageRes: Int?
) : InputValidator {
    var valid = true

    private val errorMessage by lazy {
        errorMessageRes?.let { resources?.getString(it) } ?: "*"
    }

    override fun validate(input: String?): ValidationResult {
        return input?.let {
            // matches() requires the entire input to match; a matching substring alone fails.
            if (pattern.matcher(it).matches()) {
                valid = true
                ValidationResult.ValidationSuccess
            } else {
                valid = false
                ValidationResult.ValidationError(errorMessage)
            }
        } ?: run {
            valid = false
            ValidationResult.ValidationError(errorMessage)
        }
    }
}
