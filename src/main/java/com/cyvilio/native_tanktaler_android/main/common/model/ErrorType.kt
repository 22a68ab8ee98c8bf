/*
 * Error categories; each constant's type string equals its own name.
 */
package com.cyvilio.native_tanktaler_android.main.common.model

enum class ErrorType(val type: String) {
    PROFILE("PROFILE"),
    MAP("MAP")
}
