/*
 * Turns an Error's payload into NetworkError.HTTPError, giving every result the same error type.
 */
package com.cyvilio.network.base.workers

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError

internal fun <T> ApiResult<T, *>.wrapError(): ApiResult<T, NetworkError> = when (this) {
    is ApiResult.Error -> {
        // The status code is copied into both the HTTPError and the new Error. Success and Failure
        // pass through unchanged.
        val httpError = NetworkError.HTTPError(statusCode = statusCode, error = error)
        ApiResult.Error(statusCode = statusCode, error = httpError)
    }
    is ApiResult.Failure,
    is ApiResult.Success -> this
}
