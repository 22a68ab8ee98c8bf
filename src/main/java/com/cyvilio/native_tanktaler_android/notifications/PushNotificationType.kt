/*
 * Lists push notification types and groups them into lists for trip and top-up handling.
 */
package com.cyvilio.native_tanktaler_android.notifications

@Suppress("unused")
enum class PushNotificationType {

    POINTS_GRANTED_PROMOTION,
    DONGLE_INSERTED,
    DONGLE_REMOVED,
    OBD_FUEL_TOPUP_REMINDER,
    NOTIFY_FUEL_TOP_UP_REMINDER,
    DRIVING,
    PARKING,
    CONNECTION_LOST,
    PAYMENT_ANNOUNCEMENT,
    PAYMENT_SUBSCRIPTION_ACTIVATED,
    PAYMENT_SUBSCRIPTION_SUSPENDED,
    PAYMENT_SUBSCRIPTION_CANCELED,
    PAYMENT_ORDER_FAILED,
    NOTIFY_POINTS_GRANTED,
    NOTIFY_POINTS_GRANTED_TRIP,
    NOTIFY_POINTS_GRANTED_TRIP_DS,
    NOTIFY_POINTS_GRANTED_TRIP_ES,
    POINTS_GRANTED_MANUAL_DONGLE_PAIRING,
    NOTIFY_POINTS_GRANTED_TOPUP_RECEIPT,
    TAXBOOK_CATEGORISATION_REMINDER,
    NOTIFY_TOW_ALERT,
    NOTIFY_TRIP_START,
    NOTIFY_TRIP_END,
    AUTOMATIC_ECALL_SUBMITTED,
    TOPUP_INFO,
    PAYMENT_FINISHED_USER,
    EXTERNAL_TRANSACTION,
    NOTIFY_CAR_EXAMINATION_REMINDER,
    BATTERY_LOW,
    TOPUP_DELETE_FAIL,
    TOPUP_REJECTED,
    UPGRADE_APP_VERSION_REQUEST,
    NOTIFY_ODO_SYNC_REQ,
    BORDER_CROSSING,
    CUSTOM_NOTIFICATION,
    ECALL_HELP_NOTIFICATION,

    /**
     * TRIP_END_NOTIFICATION and TOP_UP_NOTIFICATION appear only in the JvmField lists below, not
     * in the two lists declared first.
     */
    TRIP_END_NOTIFICATION,
    ENGINE_OIL_CHANGE_NOTIFICATION,
    STATE_NOTIFICATION,
    TOP_UP_NOTIFICATION,

    UNKNOWN;

    companion object {

        /**
         * Holds the same trip types as TRIP_PUSH_TYPES except TRIP_END_NOTIFICATION, in a
         * different order.
         */
        val tripNotificationTypes = listOf(NOTIFY_POINTS_GRANTED_TRIP, NOTIFY_TRIP_END, NOTIFY_POINTS_GRANTED_TRIP_ES, NOTIFY_POINTS_GRANTED_TRIP_DS)

        /**
         * Holds TOPUP_PUSH_TYPES without TOP_UP_NOTIFICATION.
         */
        val topUpNotificationTypes = listOf(NOTIFY_FUEL_TOP_UP_REMINDER, TOPUP_INFO)

        /** Trip end and the trip points variants: the first settings toggle and channel. */
        @JvmField
        val TRIP_PUSH_TYPES = listOf(
            TRIP_END_NOTIFICATION, NOTIFY_TRIP_END, NOTIFY_POINTS_GRANTED_TRIP,
            NOTIFY_POINTS_GRANTED_TRIP_ES, NOTIFY_POINTS_GRANTED_TRIP_DS,
        )

        /** Top-up reminders and info: the second settings toggle and channel. */
        @JvmField
        val TOPUP_PUSH_TYPES = listOf(TOP_UP_NOTIFICATION, NOTIFY_FUEL_TOP_UP_REMINDER, TOPUP_INFO)

    }

}
