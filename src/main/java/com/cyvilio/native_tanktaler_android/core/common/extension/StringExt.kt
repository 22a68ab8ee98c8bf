/*
 * Returns the replacement for a null or empty string, otherwise the string itself.
 */
package com.cyvilio.native_tanktaler_android.core.common.extension

fun String?.orDefault(replacement: String): String {
    return if (this.isNullOrEmpty()) replacement else this
}
