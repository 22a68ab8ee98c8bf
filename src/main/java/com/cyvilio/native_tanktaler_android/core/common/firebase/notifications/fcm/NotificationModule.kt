/*
 * Holds the observables and the notification presenter that ProcessFCMMessageJob uses to broadcast
 * push types and show notifications.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter

class NotificationModule(
    val observables: Observables,
    val notificationPresenter: RydNotificationPresenter
)
