/*
 * Describes one thing's avatar colour and image name, and every field may be omitted.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

public data class UserThingAvatarDto(
    val thingId: String? = null,
    val avatarColor: Long = 0,
    val avatarImageName: String? = null
)
