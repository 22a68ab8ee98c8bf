/*
 * Parsed preferences: an optional avatar list and a non-null user avatar URL.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

data class PreferencesDto(
    val thingAvatars: List<UserThingAvatarDto>?,
    val userAvatarUrl: String
)
