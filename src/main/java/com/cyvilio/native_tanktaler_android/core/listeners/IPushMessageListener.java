/*
 * Single callback that receives a push notification type together with its PushMessage payload,
 * leaving handling of each type to implementers.
 */
package com.cyvilio.native_tanktaler_android.core.listeners;

import com.cyvilio.native_tanktaler_android.core.model.PushMessage;
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType;

public interface IPushMessageListener
{
  void onPushMessage(PushNotificationType pushNotificationType, PushMessage pushMessage);
}
