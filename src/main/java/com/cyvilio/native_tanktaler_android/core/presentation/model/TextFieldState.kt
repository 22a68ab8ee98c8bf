package com.cyvilio.native_tanktaler_android.core.presentation.model

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

open class TextFieldState(
    val context: Context,
    var validator: (String) -> Boolean = { true },
    @StringRes var errorMessageId: Int? = null,
    prefilledText: String = "",
    isOptional: Boolean = false
) {

    /**
     * Marks if the current field is optional
     */
    val isOptional: Boolean

    // Compose state, so edits to text or error recompose the field.
    var text by mutableStateOf(prefilledText)
    var error: String? by mutableStateOf(null)

    init {
        this.isOptional = isOptional
    }

    fun validate(): Boolean {
        // The validator runs before errorMessageId is read, so a validator that changes the
        // message id is shown its latest choice.
        error = if (isValid()) {
            null
        } else {
            // A blank message still leaves error non-null, so validate() returns false.
            if (errorMessageId == null) "\u0020" else context.getString(errorMessageId!!) // \u0020 is space
        }
        return error == null
    }

    private var wasFocused = false

    /**
     * Gaining focus clears the shown error so the user can edit without it; leaving a field the
     * user was in shows its error at once.
     */
    fun onFocusChange(focused: Boolean) {
        if (focused) {
            wasFocused = true
            error = null
        } else if (wasFocused) {
            validate()
        }
    }

    /**
     * The field is valid if the [validator] accepts the [text] or the field is optional.
     */
    fun isValid(): Boolean =
        validator(text) || isOptional
}
