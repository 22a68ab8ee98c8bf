@file:JvmName("NetworkRequestBuilderKt")

package com.cyvilio.network.common.model

import com.cyvilio.network.common.NetworkClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import java.io.IOException
import java.nio.channels.UnresolvedAddressException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.serialization.SerializationException

suspend inline fun <reified T> HttpResponse.bodyOrFail(): Result<T> {
    return try {
        // body() will throw if deserialization fails
        Result.success(body<T>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

inline fun <reified E> handleErrorResponseBody(
    response: HttpResponse,
    errorBody: Result<E>,
): ApiResult<Nothing, E> {
    // Returns from the enclosing function inside the inline lambda; falling through means the
    // error body failed to parse.
    errorBody
        .onSuccess { error ->
            return ApiResult.Error(
                response.status.value,
                error
            )
        }
    return ApiResult.Failure(
        NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message.orEmpty())
    )
}

/**
 * A helper function to map a `Throwable` to a consistent `ApiResult.Failure`.
 *
 * @param t The exception to handle.
 * @return `ApiResult.Failure` containing the appropriate `NetworkError`.
 */
fun handleException(t: Throwable): ApiResult.Failure {

    val message = t.message.orEmpty()
    // Branches match top to bottom, so the specific cases must stay above the IOException
    // catch-all.
    val error = when (t) {
        is UnresolvedAddressException -> NetworkError.NoInternetError(message)

        is TimeoutCancellationException,
        is HttpRequestTimeoutException,
        is SocketTimeoutException,
            -> NetworkError.TimeoutError(message)

        is ConnectTimeoutException -> NetworkError.ServerConnectError(message)
        is SerializationException -> NetworkError.ParseBodyError(message)
        is IOException -> NetworkError.NoInternetError(message)
        else -> {
            NetworkError.UnknownError(
                message,
                t.stackTraceToString()
            )
        }
    }

    // Rethrow cancellation so that coroutine cancellation keeps propagating.
    if (t is CancellationException && error is NetworkError.UnknownError) {
        throw t
    }

    return ApiResult.Failure(error)
}

/**
 * A unified response handler that orchestrates success, server error, and client error handling.
 */
suspend inline fun <reified S, reified E> NetworkClient.handleResponse(response: HttpResponse): ApiResult<out S, out E> {
    return if (response.status.isSuccess()) {
        handleSuccessResponse<S, E>(response)
    } else {
        // For client/server errors, always attempt to parse the error body.
        val errorBodyResult = response.bodyOrFail<E>()

        handleErrorResponseBody(response, errorBodyResult)
    }
}

/**
 * Specific handler for successful (2xx) responses.
 * It tries to deserialize the body and handles the case where that fails.
 */
suspend inline fun <reified S, reified E> NetworkClient.handleSuccessResponse(response: HttpResponse): ApiResult<out S, out E> {
    return response.bodyOrFail<S>().fold(
        onSuccess = { ApiResult.Success(response.status.value, it) },
        onFailure = { handleSuccessBodyFailure<S, E>(response) },
    )
}

// Maps a success response whose body could not be parsed to a result
suspend inline fun <reified S, reified E> handleSuccessBodyFailure(response: HttpResponse): ApiResult<out S, out E> {
    // If the expected response type is Unit, there is no body to parse.
    if (S::class == Unit::class) {
        // Cast is safe because we know S is Unit here.
        return ApiResult.Success(response.status.value, Unit) as ApiResult<out S, out E>
    }

    return ApiResult.Failure(
        NetworkError.ParseBodyError(S::class.simpleName.orEmpty())
    )
}

/**
 * Centralized network request handler that provides:
 * - A single place for error handling
 * - A DSL for building requests
 * - Consistent response processing
 * - Type-safe responses with errors
 */
suspend inline fun <reified S, reified E> NetworkClient.networkRequest(
    crossinline block: NetworkRequestBuilder.() -> Unit,
): ApiResult<out S, out E> {
    val builder = NetworkRequestBuilder().apply(block)

    val networkRequest = builder.build()

    return try {
        val response = this.httpClient.request {
            // Copies the prebuilt request into the client's own builder.
            takeFrom(networkRequest.httpRequestBuilder)

        }
        handleResponse<S, E>(response)
    } catch (cause: Throwable) {
        // Map any failure to an ApiResult.Failure.
        handleException(cause)
    }
}
