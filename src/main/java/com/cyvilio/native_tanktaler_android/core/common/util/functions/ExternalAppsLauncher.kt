/*
 * Starts outside activities: a view intent for an arbitrary link, with success reported as a
 * boolean, and the system location settings, which fall back to a general toast and a log line
 * when no activity handles them.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cyvilio.ryd.utils.RydLog

object ExternalAppsLauncher {
  const val TAG = "ExternalAppsLauncher"

  fun openLink(context: Context, link: String): Boolean =
    try {
      val intent = Intent(Intent.ACTION_VIEW).apply {
        // The new-task flag lets a non-Activity context start the view.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        data = Uri.parse(link)
      }
      context.startActivity(intent)
      true
    } catch (_: Exception) {
      false
    }

  fun openLocationSettings(context: Context) {
    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    try {
      context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
      showGeneralToast(context)
      RydLog.logInfo(this, "Could NOT open location settings screen. No fitting activity found.")
    }
  }
}
