/*
 * Sends the profile overview view model's navigator to the settings overview route.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

class OpenSettingsOverview(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        ProfileFragment.getProfileOverviewViewModel(fragment).navigator.navigateTo("profile/settings/overview")
    }
}
