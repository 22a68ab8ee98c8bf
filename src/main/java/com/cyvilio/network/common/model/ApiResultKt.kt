@file:JvmName("ApiResultKt")

package com.cyvilio.network.common.model

/**
 * Only the transform matching the case runs. Failure passes through with its exception unchanged.
 */
fun <T, E, R : Any, RE> ApiResult<T, E>.map(
    transform: (T) -> R,
    transformError: (E) -> RE
): ApiResult<R, RE> =
    when (this) {
        is ApiResult.Success -> ApiResult.Success(statusCode, transform(data))
        is ApiResult.Error -> ApiResult.Error(statusCode, transformError(error))
        is ApiResult.Failure -> ApiResult.Failure(exception)
    }
