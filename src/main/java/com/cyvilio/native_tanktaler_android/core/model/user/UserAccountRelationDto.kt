/*
 * Holds a relation id that may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import androidx.annotation.Keep

@Keep
data class UserAccountRelationDto(
    val id: String?
)
