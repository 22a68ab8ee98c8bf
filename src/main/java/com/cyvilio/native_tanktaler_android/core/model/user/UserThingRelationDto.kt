/*
 * Holds one user-to-thing link with its id, type and role, and each of these can be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

public data class UserThingRelationDto(
    public val id: String?,
    public val type: String?,
    public val role: String?,
)
