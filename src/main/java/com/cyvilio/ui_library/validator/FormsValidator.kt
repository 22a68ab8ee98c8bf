package com.cyvilio.ui_library.validator

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.textfield.TextInputLayout

class FormsValidator(val context: Context) {

    fun enableValidationOnLoseFocus(
        viewLayoutField: TextInputLayout,
        validator: InputValidator,
        validateOnlyOnNonEmpty: Boolean = false
    ) {
        // When validateOnlyOnNonEmpty is true, an empty field loses its error instead of being
        // validated.
        val onLostFocus: () -> Unit = {
            if (!validateOnlyOnNonEmpty || viewLayoutField.editText?.text?.isNotEmpty() == true) {
                validate(viewLayoutField, validator)
            } else {
                viewLayoutField.error = null // Clear error message
            }
        }
        // Replaces any focus listener already on the EditText. If there is no EditText, nothing is
        // attached.
        viewLayoutField.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) onLostFocus()
        }
    }

    /**
     * Looked up on first use only.
     */
    val inputMethodManager: InputMethodManager by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    fun hideKeyboard(view: View) {
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {

        /**
         * Validates the given view and outputs possible error message to the UI
         */
        fun validate(field: TextInputLayout, validator: InputValidator) {
            // A missing EditText passes null to the validator.
            when (val validationResult = validator.validate(field.editText?.text?.toString())) {
                is ValidationResult.ValidationSuccess -> {
                    field.error = null // Remove error if any
                }
                is ValidationResult.ValidationError -> {
                    field.error = validationResult.message // Set error text
                }
            }
        }

        /**
         * Clears the field:
         * 1. removes focus change listener so it is not anymore triggering validation checks.
         * 2. TODO implement removal of error text
         */
        fun clear(field: TextInputLayout) {
            // Any error text already shown stays visible.
            field.editText?.onFocusChangeListener = null
        }
    }
}
