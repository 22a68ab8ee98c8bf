/*
 * Holds an API error's message and numeric code, both nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model

data class ApiErrorResponse(
    val message: String?,
    val errorCode: Int?
)
