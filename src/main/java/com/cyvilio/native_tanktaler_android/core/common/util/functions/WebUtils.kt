/*
 * Opens URLs either in the default browser or in a Custom Tab. Both entry points return quietly,
 * with only a log line, when no context is given, and show the general toast for a null or empty
 * URL; launch failures also end in a toast rather than an exception.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Browser
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ryd.utils.RydLog

object WebUtils {

    fun openInBrowser(context: Context?, url: String?, newTask: Boolean = true) {
        if (context == null) {
            RydLog.logInfo(this, "Not showing url $url in browser: No context given")
            return
        }
        if (url.isNullOrEmpty()) {
            RydLog.logInfo(this, "Not showing missing url!")
            showGeneralToast(context)
            return
        }

        try {
            val uri = url.toUri()
            var intent = Intent(Intent.ACTION_VIEW, uri)
                .putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
            if (newTask) {
                intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            RydLog.logVerbose(this, "Could not open url $url in browser: $e")
            showGeneralToast(context)
        }
    }

  fun openCustomTab(context: Context?, url: String?, @ColorInt color: Int? = null) {
    if (context == null) {
      RydLog.logInfo("Not showing url $url in browser: No context given")
      return
    }
    if (url.isNullOrEmpty()) {
      RydLog.logInfo("Not showing missing url!")
      showGeneralToast(context)
      return
    }

    val customTabsIntent = CustomTabsIntent.Builder()
      .apply {
        // OR-ing with Color.BLACK sets the alpha byte to 0xFF, so 0x00336699 becomes the opaque
        // 0xFF336699.
        if (color != null) setToolbarColor(Color.BLACK or color)
      }
      .build()

    try {
      val uri = url.toUri()
      customTabsIntent.apply {
        intent.data = uri
      }.let {
        context.startActivity(it.intent, it.startAnimationBundle)
      }
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(context, context.getString(R.string.app_no_app_installed), Toast.LENGTH_SHORT)
        .show()
    } catch (e: Exception) {
      showGeneralToast(context)
    }
  }
}
