package com.cyvilio.common.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * pendingRequest is read and written without locking, so calls should come from one thread.
 */
class SingleRequestScheduler<T> {

    private var pendingRequest: Deferred<T>? = null

    /**
     * A request that has finished or been cancelled is replaced, so a later call runs request
     * again.
     */
    internal fun request(coroutineScope: CoroutineScope,
                         callbackDispatcher: MainCoroutineDispatcher,
                         callback: (T) -> Unit,
                         request: suspend () -> T) {

        // Reuse the running request so concurrent callers share one result
        val req = pendingRequest?.takeIf { it.isActive }
                ?: coroutineScope.async { request() }
                        .also { pendingRequest = it }

        coroutineScope.launch {
            val result = req.await()
            // Each caller's callback runs on callbackDispatcher, even when it shares another
            // caller's result.
            withContext(callbackDispatcher) {
                callback(result)
            }
        }
    }
}
