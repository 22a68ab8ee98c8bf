package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

/**
 * The push message types the app handles, named as the backend sends them in a message's type
 * (PushMessage reads unknown or missing types as UNKNOWN). The groups share one notification
 * channel and one user setting each.
 */
enum class PushNotificationType {
    STATE_NOTIFICATION,
    TRIP_END_NOTIFICATION,
    TOP_UP_NOTIFICATION,
    ENGINE_OIL_CHANGE_NOTIFICATION,
    ECALL_HELP_NOTIFICATION,
    POINTS_GRANTED_PROMOTION,
    UNKNOWN;

    companion object {
        val tripNotificationTypes = listOf(TRIP_END_NOTIFICATION)

        val topUpNotificationTypes = listOf(TOP_UP_NOTIFICATION)
    }
}
