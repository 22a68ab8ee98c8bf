/*
 * Runnable that passes a push payload to the message interactor, skipping a null or empty one. It
 * then wakes the thread that is waiting on its condition.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

import com.cyvilio.ryd.utils.RydLog
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ProcessFCMMessageJob(
    private val payload: Map<String, String>?,
    private val executionLock: ReentrantLock,
    private val fcmMessageInteractor: FCMMessageInteractor
) : Runnable {

    /**
     * Built from the shared lock, so awaiting it releases the lock that run needs in order to
     * signal.
     */
    val executedCondition: Condition by lazy { executionLock.newCondition() }

    override fun run() {
        RydLog.logInfo(this, "Processing incoming push message payload")

        if (payload.isNullOrEmpty()) {
            RydLog.logWarning(this, "Payload has no data")
        } else {
            fcmMessageInteractor.handleMessage(payload)
        }

        executionLock.withLock { executedCondition.signal() }
    }
}
