/*
 * Sends the settings view model's navigator to the help route under profile settings.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

class OpenHelpSettings(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        ProfileFragment.getSettingsViewModel(fragment).navigator.navigateTo("profile/settings/help")
    }
}
