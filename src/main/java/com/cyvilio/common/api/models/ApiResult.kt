/*
 * Outcome of an API call: Success and Error keep the HTTP status and a possibly null body, while
 * Failure holds the exception raised.
 */
package com.cyvilio.common.api.models

sealed class ApiResult<out S : Any, out E : Any> {
    data class Success<out S : Any>(val statusCode: Int, val data: S?) : ApiResult<S, Nothing>()
    data class Error<out E : Any>(val statusCode: Int, val error: E?) : ApiResult<Nothing, E>()
    data class Failure(val throwable: Throwable) : ApiResult<Nothing, Nothing>()
}
