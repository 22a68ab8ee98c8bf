/*
 * Pairs a push notification type with its parsed message, as a data class with value equality.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessage

data class PushMessageData(val pushNotificationType: PushNotificationType, val message: PushMessage)
