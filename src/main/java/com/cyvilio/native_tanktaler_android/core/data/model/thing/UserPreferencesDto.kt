/*
 * Wraps the list of car records received with user preferences.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.thing

data class UserPreferencesDto(
    val thingAvatars: List<RydCarDto>
)
