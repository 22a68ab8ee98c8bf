/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message is logged. Its data map then
 * goes to a ProcessFCMMessageJob posted on the main looper, and the calling thread blocks until
 * that job signals it has finished. A new token is stored on the token interactor, which then
 * sends it again. Both interactors are fetched from Koin lazily on first use, not at construction.
 * The remaining callbacks only log.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyvilio.native_tanktaler_android.core.common.util.TTHandler
import com.cyvilio.ryd.utils.RydLog
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.koin.android.ext.android.get

public class FcmIntentService : FirebaseMessagingService() {

    /**
     * Shared with every ProcessFCMMessageJob, which signals its condition while holding this lock.
     */
    private val messageLock = ReentrantLock()

    private val handler = TTHandler(Looper.getMainLooper())

    private val fcmMessageInteractorLazy: Lazy<FCMMessageInteractor>

    private val fcmTokenInteractorLazy: Lazy<FCMTokenInteractor>

    /**
     * SYNCHRONIZED makes callbacks on different threads resolve each interactor only once.
     */
    init {
        val mode = LazyThreadSafetyMode.SYNCHRONIZED

        fcmMessageInteractorLazy = lazy(mode) { get<FCMMessageInteractor>() }

        fcmTokenInteractorLazy = lazy(mode) { get<FCMTokenInteractor>() }
    }

    override fun onDeletedMessages() {
        RydLog.logDebug(this, "onDeletedMessages")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The message id is "google.message_id", falling back to "message_id".
        val messageId = message.messageId
        val from = message.from
        val notification: RemoteMessage.Notification? = message.notification

        RydLog.logDebug(
            this, SEPARATOR
                    + "\nID: " + messageId
                    + "\nFrom: " + from
                    + "\nNotification: " + notification?.title
                    + "\nData:\n${
                message.data.map { "  ${it.key}: ${it.value}" }
                    .joinToString("\n")
            }$SEPARATOR"
        )

        // The lock is taken before posting, so the job's signal cannot run before await starts.
        // Await releases the lock while waiting, which lets the job acquire it and signal.
        messageLock.withLock {
            val runnable = ProcessFCMMessageJob(
                message.data,
                messageLock,
                fcmMessageInteractorLazy.value
            )

            handler.post(runnable)

            try {
                // An interruption ends the wait early and is only logged. The posted job still
                // runs on the main thread.
                runnable.condition.value.await()
            } catch (e: InterruptedException) {
                RydLog.logDebug(this, "Interrupted exception: $e")
            }
        }
    }

    override fun onMessageSent(msgId: String) {
        RydLog.logMultiple(this, "onMessageSent: ", msgId)
    }

    override fun onNewToken(registrationId: String) {
        // The cast needs the bound FCMTokenInteractor to be FCMTokenInteractorImpl, or it throws
        // ClassCastException.
        val fcmTokenInteractor = fcmTokenInteractorLazy.value as FCMTokenInteractorImpl
        with(fcmTokenInteractor) {
            // If the same token arrives again, nothing changes and nothing is sent.
            if (token != registrationId) {
                token = registrationId
                RydLog.logDebug(
                    "FCMTokenInteractor",
                    "FCM registration ID: " + "\n->\n " + registrationId + "\n<-\n"
                )
                // The new token is marked unsent and any pending send is cancelled before a fresh
                // send starts.
                tokenSent = false
                sendJob?.cancel()
                sendTokenIfNeeded()
            }
        }
    }

    override fun onSendError(messageId: String, exception: Exception) {
        RydLog.logMultiple(
            this, "onSendError: ", messageId, ", ", exception.message?.let { it } ?: ""
        )
    }

    companion object {

        /**
         * A newline followed by 90 dashes, placed before and after the logged message dump.
         */
        private val SEPARATOR =
            "\n" + (1..90).joinToString("") { "-" }
    }
}
