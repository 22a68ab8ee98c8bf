/*
 * Open carrier of an error message and a numeric code, both optional.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

public open class ApiErrorResponse(
    public val message: String?,
    public val errorCode: Int?
)
