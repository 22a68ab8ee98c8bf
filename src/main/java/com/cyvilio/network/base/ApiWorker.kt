/*
 * Runs a suspending API call on a background coroutine and turns its ApiResult into a success or
 * NetworkError callback, either once or in a loop. Only the latest job is kept. Each execute or
 * executePolling call cancels the previous job before launching, so cancel stops whichever one was
 * started last.
 */
package com.cyvilio.network.base

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.platform.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ApiWorker<T : Any, Params : Any>(
    val apiCall: suspend (Params) -> ApiResult<T, *>,
) {
    /**
     * Replaced by each launch and never cleared, so cancel on a finished job does nothing.
     */
    private var job: Job? = null
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers()

    fun cancel() {
        job?.cancel()
    }

    fun execute(
        onSuccess: (T) -> Unit,
        onError: (NetworkError) -> Unit,
        params: Params,
    ) {
        cancel()
        // A new scope is created on every call and not stored, so this job field is the only
        // handle for stopping the work.
        job = CoroutineScope(dispatchers.ioDispatcher).launch {
            // Callbacks run inside the launched coroutine on the IO dispatcher, after execute
            // has returned.
            when (val result = apiCall(params)) {
                is ApiResult.Success -> onSuccess(result.data)
                is ApiResult.Error -> onError(
                    NetworkError.HTTPError(
                        statusCode = result.statusCode,
                        error = result.error,
                    )
                )
                is ApiResult.Failure -> onError(result.exception)
            }
        }
    }

    // Repeats the call every four seconds until the job is cancelled.
    fun executePolling(
        onSuccess: (T) -> Unit,
        onError: (NetworkError) -> Unit,
        params: Params,
    ) {
        cancel()
        job = CoroutineScope(dispatchers.ioDispatcher).launch {
            while (true) {
                // Error and Failure results do not end the loop. Each result is reported, then
                // polling continues.
                when (val result = apiCall(params)) {
                    is ApiResult.Success -> onSuccess(result.data)
                    is ApiResult.Error -> onError(
                        NetworkError.HTTPError(
                            statusCode = result.statusCode,
                            error = result.error,
                        )
                    )
                    is ApiResult.Failure -> onError(result.exception)
                }
                // Delay is cancellable, so cancel() takes effect here even if apiCall itself
                // ignores cancellation.
                delay(4000L)
            }
        }
    }
}
