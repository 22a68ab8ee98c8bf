/*
 * Asynchronous source of a push token, reporting the outcome through the callback.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

interface FCMTokenProvider {

    fun fetchToken(callback: (GetFCMTokenResult) -> Unit)
}
