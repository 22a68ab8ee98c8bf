package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

/**
 * Fetches the device's push token; the callback gets null when none could be fetched.
 */
interface FCMTokenProvider {
    fun fetchToken(callback: (String?) -> Unit)
}
