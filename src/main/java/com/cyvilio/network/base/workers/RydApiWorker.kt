package com.cyvilio.network.base.workers

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError

/**
 * Worker for single-request calls: runs the block once and wraps
 * HTTP errors of the result into [com.cyvilio.network.common.model.NetworkError.HTTPError].
 */
internal class RydApiWorker<Params, T, E> constructor(private val block: suspend (data: Params) -> ApiResult<T, E>) {
    /**
     * Runs the block once with no retry; transport failures reach the caller as-is.
     */
    suspend fun execute(data: Params): ApiResult<T, NetworkError> {
        return block(data).wrapError()
    }
}
