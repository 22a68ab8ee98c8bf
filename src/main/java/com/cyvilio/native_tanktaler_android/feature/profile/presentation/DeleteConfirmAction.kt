/*
 * Callback that passes the platform string, fixed when the action is built, to the settings view
 * model's deleteAccount.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

internal class DeleteConfirmAction(
    private val fragment: ProfileFragment,
    private val platform: String,
) : () -> Unit {

    override fun invoke() {
        fragment.settingsViewModel.deleteAccount(platform)
    }
}
