package com.cyvilio.native_tanktaler_android.main.presentation.text

import androidx.annotation.StringRes

/**
 * A UI text.
 *
 * Either a plain text or a string resource, optionally with format arguments,
 * which is resolved to a [String] at composition time.
 */
sealed class UiText {

    data class Text(val text: String) : UiText()

    data class Resource(@StringRes val resId: Int) : UiText()

    /**
     * Arguments are spread as varargs, so their order must match the resource's format
     * placeholders.
     */
    data class ResourceWithArgs(
        @StringRes val resId: Int,
        val formatArgs: List<Any>,
    ) : UiText()

}
