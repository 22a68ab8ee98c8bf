package com.cyvilio.ryd.utils

/**
 * Wrapper for a value exposed through LiveData that can be consumed only once.
 */
class LiveDataEvent<out T>(private val content: T) {

    private var handled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? =
        when {
            // Every call after the first returns null, so a null result does not tell a consumed
            // event apart from null content.
            handled -> null
            else -> {
                handled = true
                content
            }
        }
}
