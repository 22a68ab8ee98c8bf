package com.cyvilio.native_tanktaler_android.notifications.fcm

/**
 * Receives FCM data payloads, given as string key/value pairs.
 */
interface FCMMessageInteractor {

    /**
     * Called when message is received.
     *
     * @param data data of the message.
     */
    fun handleMessage(data: Map<String, String>)
}
