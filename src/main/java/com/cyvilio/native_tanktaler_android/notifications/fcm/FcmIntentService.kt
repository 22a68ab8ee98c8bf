/*
 * Receives Firebase Messaging events for the app. An incoming message is logged and then wrapped
 * in a ProcessFCMMessageJob. The job is posted to a handler on the main looper, and the calling
 * thread blocks on the job's condition until the payload has been handled. New tokens are passed
 * to the token interactor, and the remaining callbacks only log.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.SendException
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.ryd.utils.RydLog
import org.koin.android.ext.android.inject
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FcmIntentService : FirebaseMessagingService() {

    private val executionLock = ReentrantLock()

    private val handler: TTHandler = TTHandler(Looper.getMainLooper())

    private val fcmMessageInteractor: FCMMessageInteractor by inject()
    private val fcmTokenInteractor: FCMTokenInteractor by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        val id = message.messageId
        val from = message.from
        val notificationBody = message.notification?.body
        val data = message.data.entries.joinToString("\n") { "  ${it.key}: ${it.value}" }

        RydLog.logInfo(this, "$logDivider\nID: $id\nFrom: $from\nNotification: $notificationBody\nData:\n$data${logDivider}")

        // The lock is held from before posting until await releases it, so the job cannot signal
        // before the wait begins, and the signal cannot be missed.
        executionLock.withLock {
            val job = ProcessFCMMessageJob(
                payload = message.data,
                executionLock = executionLock,
                fcmMessageInteractor = fcmMessageInteractor
            )

            handler.post(job)

            try {
                // If the thread is interrupted, the wait ends and the method returns without the
                // job having finished.
                job.executedCondition.await()
            } catch (e: InterruptedException) {
                RydLog.logInfo(this, "Interrupted exception: $e")
            }
        }
    }

    override fun onNewToken(token: String) {
        fcmTokenInteractor.onTokenReceived(newToken = token)
    }

    override fun onDeletedMessages() {
        RydLog.logInfo(this, "onDeletedMessages")
    }

    override fun onMessageSent(msgId: String) {
        RydLog.logMultiple(this, "onMessageSent: ", msgId)
    }

    override fun onSendError(msgId: String, e: SendException) {
        RydLog.logMultiple(this, "onSendError: ", msgId, ", ", e.message ?: "")
    }

    private companion object {

        /**
         * A newline followed by 90 underscores, framing each logged message.
         */
        val logDivider = "\n${(1..90).joinToString("") { "_" }}"
    }
}
