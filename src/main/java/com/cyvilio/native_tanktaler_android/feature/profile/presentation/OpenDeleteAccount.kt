/*
 * Sends the settings view model's navigator to the delete-account route under profile settings.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

class OpenDeleteAccount(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        ProfileFragment.getSettingsViewModel(fragment).navigator.navigateTo("profile/settings/delete_account")
    }
}
