/*
 * Keeps a context and a request counter that starts at one.
 */
package com.cyvilio.native_tanktaler_android.notifications

import android.content.Context

internal class NotificationPendingIntentProvider(private val context: Context) {

    private var nextRequestCode: Int = 1

}
