/*
 * Fetches the current Firebase messaging token asynchronously and hands it to the callback, or
 * passes null when the task fails or returns no result.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

import com.google.firebase.messaging.FirebaseMessaging

class DefaultFCMTokenProvider : FCMTokenProvider {
    override fun fetchToken(callback: (String?) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) {
                callback(task.result)
            } else {
                callback(null)
            }
        }
    }
}
