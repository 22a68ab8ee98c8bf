/*
 * Request body carrying the new password for a password change.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

public data class ChangePasswordBodyDto(
    val newPassword: String,
)
