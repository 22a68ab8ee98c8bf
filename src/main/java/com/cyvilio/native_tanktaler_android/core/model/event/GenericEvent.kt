/*
 * Closed event hierarchy whose only case, PushNotificationEvent, is a singleton carrying no data.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

sealed class GenericEvent {
    object PushNotificationEvent : GenericEvent()
}
