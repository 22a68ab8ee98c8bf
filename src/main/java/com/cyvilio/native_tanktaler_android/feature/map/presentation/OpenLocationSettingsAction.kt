/*
 * Callback that calls onBackClicked, then opens the system location source settings screen from
 * the fragment's activity, which throws if the fragment is detached.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import com.cyvilio.native_tanktaler_android.view.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.view.util.functions.showNoActivityToast
import com.cyvilio.ryd.utils.RydLog

internal class OpenLocationSettingsAction(private val fragment: MainMapFragment) : () -> Unit {
    override fun invoke() {
        fragment.mapViewModel.onBackClicked()
        val context: Context = fragment.requireActivity()
        // The action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
        try {
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // If no activity handles the intent, the user gets a toast and an info log entry
            // instead of a crash.
            showNoActivityToast(context)
            RydLog.logInfo(
                ExternalAppsLauncher.TAG,
                "Could NOT open location settings screen. No fitting activity found."
            )
        }
    }
}
