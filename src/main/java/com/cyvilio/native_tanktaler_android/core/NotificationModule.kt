/*
 * Routes an incoming push message. Messages of UNKNOWN type are logged and dropped. Every other
 * message is first passed to all registered push message listeners and then shown as a user
 * notification, unless it is a payment announcement or carries no text.
 */
package com.cyvilio.native_tanktaler_android.core

import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter
import com.cyvilio.ryd.utils.RydLog

internal class NotificationModule(
    private val registry: CoreRegistry,
    private val notificationPresenter: RydNotificationPresenter
) {

    fun handlePushMessage(pushMessage: PushMessage) {

        // Returning early here means listeners never see UNKNOWN messages.
        if (pushMessage.pushType == PushNotificationType.UNKNOWN) {
            RydLog.logInfo(this, "Ignoring push message with UNKNOWN Type:\n$pushMessage")
            return
        }

        RydLog.logInfo(this, "Push Message received: $pushMessage")

        registry.pushMessageListeners.visitAll(
            CoreRegistry.PushMessageVisitor(
                pushType = pushMessage.pushType,
                pushMessage = pushMessage
            )
        )

        // Payment announcements reach listeners but never produce a notification here.
        if (pushMessage.pushType == PushNotificationType.PAYMENT_ANNOUNCEMENT) {
            RydLog.logInfo(this, "Not creating user notification for push type ${pushMessage.pushType}. Will be created by CoreModulePayNotifier if necessary.")
        } else if (!pushMessage.containsText()) {
            RydLog.logInfo(this, "Not creating user notification for push message: No text found in: $pushMessage")
        } else {
            notificationPresenter.presentPushNotification(pushMessage)
        }
    }
}
