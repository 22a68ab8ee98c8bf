/*
 * Holds a context and a mutable request code starting at one.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

import android.content.Context

class NotificationPendingIntentProvider(
    val context: Context,
) {
    var requestCode: Int = 1
}
