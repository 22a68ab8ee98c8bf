/*
 * Boolean callback that passes the given opt-in value, together with
 * PushNotificationType.tripNotificationTypes, to the settings view model's setOptIn.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType

internal class TopUpNotificationToggle(
    private val fragment: ProfileFragment,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        fragment.settingsViewModel.setOptIn(PushNotificationType.tripNotificationTypes, value)
    }
}
