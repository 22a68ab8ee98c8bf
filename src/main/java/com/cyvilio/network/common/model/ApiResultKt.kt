@file:JvmName("ApiResultKt")

package com.cyvilio.network.common.model

/**
 * Only the transform matching the case runs; a null error stays null. Failure passes through with its exception unchanged.
 */
fun <T, E, R, RE> ApiResult<T, E>.map(
    transform: (T) -> R,
    transformError: (E) -> RE
): ApiResult<R, RE> =
    when (this) {
        is ApiResult.Success -> ApiResult.Success(statusCode, transform(data))
        is ApiResult.Error -> ApiResult.Error(statusCode, error?.let(transformError))
        is ApiResult.Failure -> ApiResult.Failure(exception)
    }
