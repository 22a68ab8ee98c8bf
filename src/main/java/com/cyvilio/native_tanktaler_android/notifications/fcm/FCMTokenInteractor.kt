package com.cyvilio.native_tanktaler_android.notifications.fcm

/**
 * Receives the current FCM token as a plain string.
 */
interface FCMTokenInteractor {
    /**
     * Called when FCM token is received.
     *
     * @param token current FCM token.
     */
    fun onTokenReceived(token: String)
}
