/*
 * Opens the system notification settings page for this app. On API 26 and later the intent gets
 * the app-notification-settings action and this package's name as an extra. The intent is started
 * only if an activity resolves it.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import android.content.Intent
import android.os.Build
import android.provider.Settings

internal class OpenAppNotificationSettings(
    private val fragment: ProfileFragment,
) : () -> Unit {

    override fun invoke() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().packageName)
        }
        // startActivity throws ActivityNotFoundException when no activity handles the intent, so
        // resolveActivity is checked first.
        if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
            fragment.startActivity(intent)
        }
    }
}
