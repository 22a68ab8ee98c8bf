package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

/**
 * Handles push token fetching, updating and sending it to the server.
 */
interface FCMTokenInteractor
