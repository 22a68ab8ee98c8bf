/*
 * Pairs a success type with a JSON payload string, converted to and from JSON text with Gson.
 */
package com.cyvilio.native_tanktaler_android.main.common.model

import com.google.gson.Gson

data class DefinedSuccess(
    val successType: SuccessType,
    val jsonRep: String = ""
) {
    companion object {
        /**
         * The parameter holds JSON for a success object; absent fields stay null despite the
         * non-null types.
         */
        fun fromString(definedError: String): DefinedSuccess {
            return Gson().fromJson(definedError, DefinedSuccess::class.java)
        }

        fun toString(definedError: DefinedSuccess): String {
            return Gson().toJson(definedError)
        }
    }
}
