/*
 * Builds a User.Preferences from parsed preferences, handing the avatar list to
 * UserThingAvatarDtoMapper.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

object PreferencesDtoMapper {

    @JvmStatic
    fun transform(preferencesDto: PreferencesDto?): User.Preferences {

        // A missing preferences object falls back to the no-argument User.Preferences.
        return if (preferencesDto == null) {
            User.Preferences()
        } else {
            User.Preferences(
                UserThingAvatarDtoMapper.transform(
                    preferencesDto.thingAvatars
                ),
                preferencesDto.userAvatarUrl
            )
        }
    }
}
