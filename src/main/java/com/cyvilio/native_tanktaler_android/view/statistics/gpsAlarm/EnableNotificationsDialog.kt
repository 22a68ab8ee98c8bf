/*
 * Shows a dialog asking the user to turn on notifications. Confirm opens the system notification
 * settings page for this app and closes the dialog, while cancel only closes it. The layout is
 * inflated in onCreateView and the binding is used in onViewCreated, once the view exists.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.DialogEnableNotificationsBinding
import com.cyvilio.ui_library.viewBinding

class EnableNotificationsDialog : DialogFragment() {

    private val viewBinding by viewBinding(DialogEnableNotificationsBinding::bind)

    // region overrides ---------------------------------------------------------------------------------------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_enable_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.apply {
            notificationEnableConfirmButton.setOnClickListener {
                // EXTRA_APP_PACKAGE selects this app's own page in the notification settings
                // screen.
                startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                )
                // Dismissed right after settings start, so the dialog is gone when the user comes
                // back.
                dismiss()
            }
            notificationEnableCancelButton.setOnClickListener { dismiss() }
        }

    }
}
