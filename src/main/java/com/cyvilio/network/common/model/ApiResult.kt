package com.cyvilio.network.common.model

/**
 * Success and Error carry a status code, while Failure carries only a NetworkError. An error
 * response without a readable body has a null error.
 */
sealed class ApiResult<out S, out E> {

    data class Success<S>(val statusCode: Int, val data: S) : ApiResult<S, Nothing>()

    data class Error<E>(val statusCode: Int, val error: E?) : ApiResult<Nothing, E>()

    data class Failure(val exception: NetworkError) : ApiResult<Nothing, Nothing>()

}
