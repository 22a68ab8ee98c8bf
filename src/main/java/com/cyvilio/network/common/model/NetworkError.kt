/*
 * A closed set of network failure kinds, each with a message, which ApiResult.Failure carries.
 * Only HTTPError allows a null message, and it adds a status code and a typed error body;
 * UnknownError can also carry a trace.
 */
package com.cyvilio.network.common.model

sealed class NetworkError {

    abstract val message: String?

    data class HTTPError<E>(
        val statusCode: Int,
        override val message: String? = null,
        val error: E
    ) : NetworkError()

    data class UnknownError(override val message: String, val trace: String? = null) :
        NetworkError()

    data class ParseBodyError(override val message: String) : NetworkError()

    data class TimeoutError(override val message: String) : NetworkError()

    data class NoInternetError(override val message: String) : NetworkError()

    data class ServerConnectError(override val message: String) : NetworkError()
}
