package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

/**
 * Central point for any business logic related to FCM messages.
 */
interface FCMMessageInteractor
