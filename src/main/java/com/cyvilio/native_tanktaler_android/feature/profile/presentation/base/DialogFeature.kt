/*
 * Turns a ProfileSuccess or ProfileError into a navigation route by writing it as JSON with Gson
 * and placing it, URL-encoded, in the last path segment.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

import android.net.Uri
import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileSuccess

internal sealed class DialogFeature {

    class Success : DialogFeature() {
        companion object {
            fun route(profileSuccess: ProfileSuccess): String {
                // Encoding escapes characters such as slashes in the JSON so the payload stays a
                // single path segment.
                val encoded = Uri.encode(Gson().toJson(profileSuccess))

                return "profile/settings/dialog/success/$encoded"
            }
        }
    }

    class Error : DialogFeature() {
        companion object {
            fun route(profileError: ProfileError): String {
                val encoded = Uri.encode(Gson().toJson(profileError))

                return "profile/settings/dialog/error/$encoded"
            }
        }

    }
}
