/*
 * Request body that carries only the new password for a password change.
 */
package com.cyvilio.native_tanktaler_android.core.model

data class ChangePasswordBody(
        val newPassword: String
)
