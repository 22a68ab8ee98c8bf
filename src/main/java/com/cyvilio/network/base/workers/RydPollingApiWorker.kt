package com.cyvilio.network.base.workers

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

internal class RydPollingApiWorker<Params, T, E>(private val block: suspend (Params) -> ApiResult<T, E>) {

    fun execute(intervalMillis: Long, data: Params): Flow<ApiResult<T, NetworkError>> {
        return flow {
            // The first request runs immediately; the loop ends when the collector cancels, and
            // every result, failures included, is emitted.
            while (currentCoroutineContext().isActive) {
                val result = block(data)
                emit(result.wrapError())
                delay(intervalMillis)
            }
        }
    }
}
