/*
 * Binds the settings card and picks its notification controls by Android version. From Android 8.0
 * on it hides the trip-end and top-up-reminder checkboxes, shows a button that opens the app's
 * system notification settings and creates the channels for both push type groups. Below that it
 * shows the checkboxes and ties each to its group of push types. The card is always reset first
 * and given the delegate last.
 */
package com.cyvilio.native_tanktaler_android.view.profile.viewholders

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox

import com.google.android.material.button.MaterialButton
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.view.profile.adapter.ProfileCardViewType
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardSettings

internal class SettingsCardViewHolder(
        val cardView: ProfileCardSettings,
        val delegate: ProfileCardSettings.Delegate) : BaseProfileCardViewHolder(cardView) {

    override fun bind(viewType: ProfileCardViewType) {
        cardView.reset()
        cardView.apply {
            // Notification channels exist from API 26 on, where the system settings screen takes
            // the place of the in-app checkboxes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (findCachedView(R.id.profileCardSettingsTripEnd) as AppCompatCheckBox).visibility = View.GONE
                (findCachedView(R.id.profileCardSettingsTopUpReminders) as AppCompatCheckBox).visibility = View.GONE
                (findCachedView(R.id.profileCardSettingsOpenNotificationSettings) as MaterialButton).visibility = View.VISIBLE
                // Both channel groups are created on every bind, before the settings button is
                // wired; the arrays are turned into lists for the call.
                RydNotificationPresenter.createNotificationChannels(cardView.context, PushNotificationType.TRIP_END_TYPES.toList())
                RydNotificationPresenter.createNotificationChannels(cardView.context, PushNotificationType.TOP_UP_REMINDER_TYPES.toList())
                (findCachedView(R.id.profileCardSettingsOpenNotificationSettings) as MaterialButton)
                        .setOnClickListener {
                            // Opens the system notification settings of this app
                            context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
                        }
            } else {
                (findCachedView(R.id.profileCardSettingsTripEnd) as AppCompatCheckBox).visibility = View.VISIBLE
                (findCachedView(R.id.profileCardSettingsTopUpReminders) as AppCompatCheckBox).visibility = View.VISIBLE
                (findCachedView(R.id.profileCardSettingsOpenNotificationSettings) as MaterialButton).visibility = View.GONE
                // bindNotificationCheckbox is the card's own method, reached through apply; each
                // checkbox covers a whole group of push types, not a single type.
                bindNotificationCheckbox(PushNotificationType.TRIP_END_TYPES,
                        findCachedView(R.id.profileCardSettingsTripEnd) as AppCompatCheckBox)
                bindNotificationCheckbox(PushNotificationType.TOP_UP_REMINDER_TYPES,
                        findCachedView(R.id.profileCardSettingsTopUpReminders) as AppCompatCheckBox)
            }
        }
        // Set after all views are configured, in both version branches.
        cardView.setDelegate(delegate)
    }
}
