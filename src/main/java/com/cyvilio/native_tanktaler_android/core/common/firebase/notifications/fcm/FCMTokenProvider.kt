package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

/**
 * Declares no members, so implementing it adds no obligations.
 */
interface FCMTokenProvider
