/*
 * Throwable carrying a Google Pay status code and its message.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate

data class GoogleError(
    val statusCode: Int,
    val googleMessage: String,
) : Throwable()
