/*
 * Carries an error type plus a JSON payload string, and converts the whole object to and from JSON
 * text with Gson.
 */
package com.cyvilio.native_tanktaler_android.main.common.model

import com.google.gson.Gson

data class DefinedError(
    val errorType: ErrorType,
    val jsonRep: String = ""
) {
    companion object {
        /**
         * Gson bypasses Kotlin defaults, so fields absent from the JSON arrive as null.
         */
        fun fromString(definedError: String): DefinedError {
            return Gson().fromJson(definedError, DefinedError::class.java)
        }

        fun toString(definedError: DefinedError): String {
            return Gson().toJson(definedError)
        }
    }
}
