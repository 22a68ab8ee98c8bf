/*
 * Turns on WebView remote debugging only when the app is built debuggable, as shown by
 * ApplicationInfo.FLAG_DEBUGGABLE; otherwise the WebView default is left as it is.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.WebView
import androidx.startup.Initializer

class RemoteWebViewInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        // A nonzero result of the bitwise AND means the flag bit is set.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) // check if app is debug
            != 0
        ) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    override fun dependencies() = mutableListOf<Class<Initializer<*>>>()
}
