/*
 * Starts driving navigation in Google Maps toward a coordinate. When no Maps activity can handle
 * the intent, it shows a toast naming the required app instead.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.cyvilio.native_tanktaler_android.R

object MapNavigationLauncher {

    const val TAG = "MapNavigationLauncher"

    fun openNavigation(context: Context, latitude: Double?, longitude: Double?) {
        @Suppress("HttpUrlsUsage")
        val uriString = "http://maps.google.com/maps?daddr=$latitude,$longitude" + "&mode=d&travelmode=driving"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString));

        // Pinning the package means only Google Maps can match, not other apps that open map URLs.
        intent.setPackage("com.google.android.apps.maps");
        val info = context.packageManager.queryIntentActivities(intent, 0);

        // Checking first avoids the ActivityNotFoundException that startActivity would throw.
        if (info.isEmpty()) {
            val appName = context.getString(R.string.GENERAL_toast_required_app_google_maps)
            val toastText = context.getString(R.string.GENERAL_toast_required_app_not_installed, appName)
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
            return
        }

        context.startActivity(intent)
    }
}
