/*
 * Adds per-type push notification switches on top of the encrypted Storage, read from its shared
 * preferences.
 */
package com.cyvilio.native_tanktaler_android.core.internal

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType

class MainStorage(context: Context, objectMapper: ObjectMapper) :
    Storage(context = context, objectMapper = objectMapper) {

    /**
     * Returns if the specified notification [type] is enabled.
     *
     * Default is true.
     */
    fun isNotificationEnabled(type: PushNotificationType): Boolean {
        // For a constant named X the key is notiActiv_X; a key never written reads as true.
        val key = "notiActiv_${type.name}"
        return preferences.getBoolean(key, true)
    }
}
