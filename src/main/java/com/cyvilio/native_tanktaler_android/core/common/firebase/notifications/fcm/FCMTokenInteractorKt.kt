/*
 * Runs a suspending block up to maxRetries times, pausing with a growing delay after each
 * IOException; the last attempt lets any exception escape to the caller.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

import java.io.IOException
import kotlinx.coroutines.delay

internal suspend fun <T> retryIO(
    maxRetries: Int,
    initialDelay: Long,
    maxDelay: Long,
    backoffFactor: Double,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    repeat(maxRetries - 1) {
        try {
            return block()
        } catch (e: IOException) {
            delay(currentDelay)
            // With a delay of 100, a factor of 2.0 and a maximum of 300, the waits are 100, 200
            // and then 300. A maxRetries of 1 or less makes one attempt only.
            currentDelay = (currentDelay * backoffFactor).toLong().coerceAtMost(maxDelay)
        }
    }
    return block()
}
