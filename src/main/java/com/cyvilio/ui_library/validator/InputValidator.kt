package com.cyvilio.ui_library.validator

/**
 * Validator which validates input for any conditions
 */
interface InputValidator {
    /**
     * Input is null when the field has no EditText.
     */
    fun validate(input: String?): ValidationResult
}
