/*
 * Adapts a settings choice to a plain callback that hands off to SettingsViewModel when invoked.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.util.functions.describeDevice

class SettingsAction(
    private val viewModel: SettingsViewModel,
    private val action: Int,
) : () -> Unit {
    override fun invoke() {
        // 0 deletes the account, any other value logs in as guest
        when (action) {
            // The device description is taken from Session.context at the time of the call.
            0 -> viewModel.onDeleteAccount(platform = describeDevice(Session.context))
            else -> viewModel.loginGuest()
        }
    }
}
