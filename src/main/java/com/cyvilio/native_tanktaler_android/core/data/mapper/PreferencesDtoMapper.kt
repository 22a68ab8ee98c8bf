/*
 * Maps optional preferences to the domain Preferences: a present DTO passes its avatar URL through
 * unchanged, while null yields Preferences() built with no arguments.
 */
package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.user.Preferences
import com.cyvilio.native_tanktaler_android.core.data.model.user.PreferencesDto

internal object PreferencesDtoMapper {

    @JvmStatic
    fun transform(preferencesDto: PreferencesDto?): Preferences {
        return if (preferencesDto != null) {
            Preferences(
                userAvatarUrl = preferencesDto.userAvatarUrl
            )
        } else {
            Preferences()
        }
    }
}
