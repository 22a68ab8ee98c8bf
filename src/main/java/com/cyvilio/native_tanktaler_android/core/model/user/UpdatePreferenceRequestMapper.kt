/*
 * Converts user preferences into a preferences update request by mapping their thing avatars.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

object UpdatePreferenceRequestMapper {

    @JvmStatic
    fun transform(
        preferences: User.Preferences
    ): UpdatePreferencesRequestDto {
        // A null avatar list becomes an empty list, so the request always has a list.
        val userThingAvatarDtos =
            preferences.thingAvatars?.let { UserThingAvatarDtoMapper.transform(it) } ?: listOf()
        return UpdatePreferencesRequestDto(thingAvatars = userThingAvatarDtos)
    }

}
