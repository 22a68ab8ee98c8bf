/*
 * Opens web URLs either in an external browser or in a Custom Tab. It can also pre-connect to
 * Chrome's Custom Tabs service, so a later tab launch starts faster. A null context or empty URL
 * is logged and skipped, with a generic error toast when a context exists. Launch failures are
 * logged or answered with a toast instead of being thrown.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ryd.utils.RydLog

object WebUtils {

    fun openUrlInBrowser(context: Context?, url: String?, addFlagNewTask: Boolean) {
        @Suppress("NAME_SHADOWING")
        val context = context ?: run {
            RydLog.logWarning(this, "Not showing url $url in browser: No context given")
            return
        }

        if (url == null || url.isEmpty()) {
            RydLog.logWarning(this, "Not showing missing url!")
            showGeneralErrorToast(context)
            return
        }

        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
                .putExtra(android.provider.Browser.EXTRA_APPLICATION_ID, context.packageName)
            if (addFlagNewTask) {
                // Needed when the caller passes a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any exception lands here, including having no browser installed.
            RydLog.logError(this, "Could not open url $url in browser: $e")
            showGeneralErrorToast(context)
        }
    }

    fun openCustomTab(context: Context?, url: String?, tabColor: Int?) {
        @Suppress("NAME_SHADOWING")
        val context = context ?: run {
            RydLog.logInfo("Not showing url $url in browser: No context given")
            return
        }

        if (url == null || url.isEmpty()) {
            RydLog.logInfo("Not showing missing url!")
            showGeneralErrorToast(context)
            return
        }

        val customTab = CustomTabsIntent.Builder()
                .apply {
                    // ORing forces the top byte to FF, so 0x803366CC becomes 0xFF3366CC.
                    tabColor?.let {
                        // set color with opaque alpha
                        setToolbarColor(0xff000000.toInt() or it)
                    }
                }
                .build()

        try {
            customTab.launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            val appName = context.getString(R.string.GENERAL_toast_required_app_web_browser)
            val toastText = context.getString(R.string.GENERAL_toast_required_app_not_installed, appName)
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
            return
        }
    }

    fun warmUpCustomTab(context: Context?, url: String?) {
        if (context == null || url == null) {
            RydLog.logInfo("Not warming up chrome custom tab with context $context for url $url in browser.")
            return
        }

        // The connection is used once: after warming up and hinting the URL it unbinds itself.
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                // warmup(0) preloads the browser process before any tab is opened.
                client.warmup(0)
                val session = client.newSession(null)
                if (session != null) {
                    // mayLaunchUrl hints that this URL is likely next, so the browser can start
                    // loading it early.
                    session.mayLaunchUrl(Uri.parse(url), null, null)
                }

                context.unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                context.unbindService(this)
            }
        }

        try {
            // Binds only to Chrome's package; when Chrome is absent, no callback runs and nothing
            // is warmed up.
            CustomTabsClient.bindCustomTabsService(
                context,
                "com.android.chrome",
                connection
            )
        } catch (ex: SecurityException) {
            RydLog.logInfo("Failed to warm up chrome custom tab for url $url due to\n ${ex.message}")
        }
    }
}
