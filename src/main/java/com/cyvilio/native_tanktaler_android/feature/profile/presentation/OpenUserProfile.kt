/*
 * Sends the profile overview view model's navigator to the user profile route.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

class OpenUserProfile(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        ProfileFragment.getProfileOverviewViewModel(fragment).navigator.navigateTo("profile/user")
    }
}
