package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

/**
 * Handles push token fetching, updating and sending it to the server.
 */
interface FCMTokenInteractor {
    /** Fetches the token again; with [forceUpdate] it is sent to the server when logged in. */
    fun fetchToken(forceUpdate: Boolean)
}
