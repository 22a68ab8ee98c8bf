/*
 * No-argument callback that asks the settings view model's navigator to navigate to the "back"
 * route.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

internal class DeleteBackAction(
    private val fragment: ProfileFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.settingsViewModel.navigator.navigateTo("back")
    }
}
