/*
 * Holds an avatar URL that, unlike Preferences, cannot be null.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class PreferencesDto(val userAvatarUrl: String)
