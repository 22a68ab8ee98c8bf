/*
 * Pairs a dialog type with a message (empty by default) for a profile error, and converts it to
 * and from JSON text with Gson.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import com.google.gson.Gson

data class ProfileError(
    val errorType: DialogType,
    val message: String = ""
) {
    companion object {
        fun fromString(profileError: String): ProfileError =
            Gson().fromJson(profileError, ProfileError::class.java)

        fun toString(profileError: ProfileError): String = Gson().toJson(profileError)
    }
}
