package com.cyvilio.common.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs at most one request of a kind at a time: a request made while another is still running is
 * dropped, and the running one's result is handed to its callback on [dispatcher].
 */
class SingleRequestScheduler<T> {

    /** The running request, if any. */
    var pendingRequest: Job? = null
        private set

    fun request(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        callback: (T?) -> Unit,
        task: suspend () -> T?,
    ) {
        if (pendingRequest?.isActive == true) return
        pendingRequest = scope.launch {
            val result = task()
            withContext(dispatcher) { callback(result) }
        }
    }
}
