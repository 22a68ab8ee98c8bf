/*
 * Delivers one push message and its notification type to each IPushMessageListener it is applied
 * to, keeping both in final fields so every listener gets the same pair.
 */
package com.cyvilio.native_tanktaler_android.core;

import com.cyvilio.native_tanktaler_android.core.listeners.IPushMessageListener;
import com.cyvilio.native_tanktaler_android.core.model.PushMessage;
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType;
import com.cyvilio.native_tanktaler_android.util.ListenerList;

/**
 * Package-private, so only core code builds one, once per incoming message.
 */
class PushMessageVisitor implements ListenerList.IVisitor<IPushMessageListener> {
    public final PushMessage message;
    public final PushNotificationType notificationType;

    /**
     * Note the order: type first, then message, as the callback takes them.
     */
    public PushMessageVisitor(PushNotificationType notificationType, PushMessage message) {
        this.notificationType = notificationType;
        this.message = message;
    }

    @Override
    public final void visit(IPushMessageListener listener) {
        listener.onPushMessage(this.notificationType, this.message);
    }
}
