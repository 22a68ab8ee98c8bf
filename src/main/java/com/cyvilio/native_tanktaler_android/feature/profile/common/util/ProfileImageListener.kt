/*
 * Callback that reports whether a profile image change succeeded.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.common.util

interface ProfileImageListener {
    fun onProfileImageChanged(isSuccessfullyChanged: Boolean)
}
