/*
 * Runnable that turns one FCM data map into a PushMessage and decides whether to act on it.
 * Receipt may first be acknowledged asynchronously. The message is then dropped unless it names an
 * account or car matching the session and the user is logged in without a pending
 * temporary-password change. An accepted message of known type is broadcast to push observers and,
 * if it has text, shown as a notification. Every outcome ends by signalling condition under
 * executionLock.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessageAcknowledge
import com.cyvilio.ryd.utils.RydLog
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ProcessFCMMessageJob(
    private val data: Map<String, String>?,
    private val executionLock: ReentrantLock,
    private val fcmMessageInteractor: FCMMessageInteractor
) : Runnable {

    /**
     * Lazy with synchronized initialization, so the waiting thread and run share one Condition
     * created from the shared lock.
     */
    val condition: Lazy<Condition> = lazy { executionLock.newCondition() }

    override fun run() {
        RydLog.logDebug(this, "Processing incoming push message payload")
        if (data != null && !data.isEmpty()) {
            // The cast needs FCMMessageInteractorImpl for acknowledgePushUseCase,
            // logAcknowledgeResult, coroutineScope and notificationModule.
            val interactor = fcmMessageInteractor as FCMMessageInteractorImpl
            val message = PushMessage.fromFCMData(data)
            // Confirm receipt to the backend when the message asks for it
            if (message.acknowledge == true) {
                // The acknowledgement flow is launched in the interactor's scope and not awaited,
                // so the filtering below goes ahead regardless of its result.
                val acknowledge = PushMessageAcknowledge.fromPushMessage(message)
                interactor.acknowledgePushUseCase(acknowledge)
                    .onEach { interactor.logAcknowledgeResult(it) }
                    .launchIn(interactor.coroutineScope)
            }
            val accountMissing = data["account"].isNullOrEmpty()
            val carMissing = data["car"].isNullOrEmpty()
            // The message is ignored only when both keys are absent or empty; either key alone is
            // enough to continue.
            if (accountMissing && carMissing) {
                RydLog.logInfo(interactor, "Message has neither car nor account set.")
                RydLog.logInfo(interactor, "Remote message ignored.")
            } else {
                // A missing key becomes a placeholder. For example, a message with only an account
                // gives carId "UNKNOWN_CAR", so acceptance then rests on the account comparison.
                val carId = data["car"] ?: "UNKNOWN_CAR"
                val accountId = data["account"] ?: "UNKNOWN_ACCOUNT"
                // Only the session user's first account is compared. A message for any other
                // account passes only if one of the session cars has its car id.
                val accountRelation = Session.userPair?.first?.accounts?.firstOrNull()
                if (accountRelation == null) {
                    RydLog.logInfo(interactor, "There is no local account.")
                    RydLog.logInfo(interactor, "Remote message ignored.")
                } else if (accountRelation.accountId != accountId
                    && Session.cars.none { it.id == carId }
                ) {
                    // Message targets neither the local account nor one of its cars
                    RydLog.logInfo(interactor, "Remote message ignored.")
                } else {
                    val authData = Session.authData
                    val isLoggedIn = authData.isLoggedIn
                    val isInTmpPasswordState = authData.isTempPasswordNeedsChange
                    // Both conditions must hold: a logged-in user who still has to change a
                    // temporary password gets neither broadcast nor notification.
                    if (isLoggedIn && !isInTmpPasswordState) {
                        RydLog.logDebug(interactor, "Handling valid message received from FCM: $data")
                        val notificationModule = interactor.notificationModule
                        val pushType = message.pushType
                        if (pushType == PushNotificationType.UNKNOWN) {
                            RydLog.logDebug(notificationModule, "Ignoring push message with UNKNOWN Type:\n$message")
                        } else {
                            RydLog.logDebug(notificationModule, "Push Message received: $message")
                            // A null pushType skips the observers but can still lead to a
                            // notification below.
                            if (pushType != null) {
                                notificationModule.observables.notifyPushObservers(pushType, message)
                            }
                            // Messages without text reach the observers but create no user
                            // notification.
                            if (!message.containsText()) {
                                RydLog.logDebug(
                                    notificationModule,
                                    "Not creating user notification for push message: No text found in: $message"
                                )
                            } else {
                                notificationModule.notificationPresenter.showNotification(message)
                            }
                        }
                    } else {
                        RydLog.logInfo(interactor, "Is logged in $isLoggedIn")
                        RydLog.logInfo(interactor, "Is in tmpPassword state $isInTmpPasswordState")
                        RydLog.logInfo(interactor, "Remote message ignored.")
                    }
                }
            }
        } else {
            RydLog.logInfo(this, "Payload has no data")
        }

        // Every branch above reaches this point, so the thread waiting in onMessageReceived is
        // released whether or not the message was used.
        executionLock.withLock {
            condition.value.signal()
        }
    }
}
