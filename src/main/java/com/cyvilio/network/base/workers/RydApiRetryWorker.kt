package com.cyvilio.network.base.workers

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import kotlinx.coroutines.delay

internal class RydApiRetryWorker<Params, T, E>(private val block: suspend (Params) -> ApiResult<T, E>) {

    private suspend fun buildWithRetry(maxAttempts: Int,
                                       baseDelayMillis: Long,
                                       data: Params,
                                       shouldRetry: (NetworkError) -> Boolean,
                                       onRetry: (suspend (NetworkError) -> Unit)?): ApiResult<T, E> {

        var lastResult: ApiResult<T, E>? = null
        for (attempt in 1..maxAttempts) {
            val result = block(data)
            lastResult = result
            // Only Failure is retried; Success and Error are returned at once.
            if (result !is ApiResult.Failure) return result
            val exception = result.exception
            if (!shouldRetry(exception)) return result
            onRetry?.invoke(exception)
            // the wait grows linearly with the attempt number
            delay(attempt * baseDelayMillis)
        }
        // lastResult is null only when maxAttempts is below 1, in which case no request is made.
        return lastResult
            ?: ApiResult.Failure(NetworkError.ServerConnectError("Failed after $maxAttempts attempts"))
    }

    suspend fun execute(maxAttempts: Int = 3,
                        params: Params,
                        baseDelayMillis: Long = 3000,
                        shouldRetry: (NetworkError) -> Boolean = { true },
                        onRetry: (suspend (NetworkError) -> Unit)? = null): ApiResult<T, NetworkError> {

        val result = buildWithRetry(maxAttempts, baseDelayMillis, params, shouldRetry, onRetry)
        // Error results are wrapped into HTTPError; Failure passes through unchanged.
        return result.wrapError()
    }
}
