package com.cyvilio.network.base.workers

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError

@Suppress("UNCHECKED_CAST")
internal fun <T : Any, E : Any> ApiResult<T, E>.wrapError(): ApiResult<T, E> = when (this) {
    is ApiResult.Error -> {
        // Keeps the status code and nests the raw error in HTTPError; Failure and Success pass
        // through.
        val httpError = NetworkError.HTTPError(statusCode = statusCode, error = error as E)
        ApiResult.Error(statusCode = statusCode, error = httpError as E)
    }
    is ApiResult.Failure,
    is ApiResult.Success -> this
}
