/*
 * Request body carrying a non-null list of thing avatar DTOs.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import androidx.annotation.Keep

@Keep
data class UpdatePreferencesRequestDto(
    val thingAvatars: List<UserThingAvatarDto>
)
