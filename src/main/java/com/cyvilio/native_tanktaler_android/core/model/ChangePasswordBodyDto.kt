/*
 * Holds the new password as its single, non-null value.
 */
package com.cyvilio.native_tanktaler_android.core.model

data class ChangePasswordBodyDto(val newPassword: String)
