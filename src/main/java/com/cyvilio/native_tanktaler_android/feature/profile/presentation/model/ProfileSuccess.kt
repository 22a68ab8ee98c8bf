/*
 * Wraps the dialog type for a profile success and converts it to and from a JSON string with Gson,
 * so it can travel as text.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import com.google.gson.Gson

data class ProfileSuccess(
    val successType: DialogType,
) {
    companion object {
        fun fromString(profileSuccess: String): ProfileSuccess =
            Gson().fromJson(profileSuccess, ProfileSuccess::class.java)

        fun toString(profileSuccess: ProfileSuccess): String = Gson().toJson(profileSuccess)
    }
}
