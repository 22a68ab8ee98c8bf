/*
 * Asks Firebase Messaging for the device's current token and hands it, wrapped in
 * GetFCMTokenResult, to the callback when the task completes.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

import com.google.firebase.messaging.FirebaseMessaging

class DefaultFCMTokenProvider : FCMTokenProvider {
    override fun fetchToken(callbackFun: (GetFCMTokenResult) -> Unit) {
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener { fcmTokenTask ->
                callbackFun(GetFCMTokenResult(fcmTokenTask.result))
            }
    }
}
