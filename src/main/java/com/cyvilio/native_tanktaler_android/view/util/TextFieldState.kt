/*
 * Holds a form field's text and error in Compose state, so reads during composition follow
 * updates; subclasses supply the validator and the error string.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import androidx.compose.runtime.mutableStateOf

open class TextFieldState(
    val context: Context,
    var validator: (String) -> Boolean = { true },
    var errorMessageId: Int? = null,
    prefilledText: String = "",
) {
    val error: String?
        get() = _error.value
    var text: String
        get() = _text.value
        set(value) {
            _text.value = value
        }

    private val _text = mutableStateOf(prefilledText)
    private val _error = mutableStateOf<String?>(null)

    fun isValid(): Boolean = validator(text)

    fun validate(): Boolean {
        _error.value = if (!isValid()) {
            // isValid runs first, so an id that a validator sets is the one shown; with no id, a
            // single space still marks the field as failed.
            errorMessageId?.let { context.getString(it) } ?: " "
        } else {
            null
        }
        return error == null
    }
}
