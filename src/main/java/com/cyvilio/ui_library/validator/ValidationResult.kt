/*
 * Result of InputValidator.validate: success, or an error carrying its message.
 */
package com.cyvilio.ui_library.validator

sealed class ValidationResult {

    object ValidationSuccess : ValidationResult()

    class ValidationError(val message: String) : ValidationResult()
}
