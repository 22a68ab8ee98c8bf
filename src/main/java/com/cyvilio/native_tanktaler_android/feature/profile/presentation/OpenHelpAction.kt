/*
 * No-argument callback holding a ProfileFragment; SettingsComposable supplies it as onOpenHelp.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

internal class OpenHelpAction(
    private val fragment: ProfileFragment,
) : () -> Unit {

    override fun invoke() {
    }
}
