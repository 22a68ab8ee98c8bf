/*
 * Turns a network-layer error into the matching TorriLorError, with one branch per NetworkError
 * subtype. The mapper holds no state, and callers use the companion function directly. HTTP errors
 * are the only case that inspects the error body.
 */
package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.model.GenericError

abstract class NetworkErrorMapper {
    companion object {
        fun mapNetworkError(networkError: NetworkError): TorriLorError =
            when (networkError) {
                is NetworkError.NoInternetError -> TorriLorError.NoInternetError
                is NetworkError.ParseBodyError -> TorriLorError.ParseSuccessBodyError(networkError.message)
                is NetworkError.HTTPError<*> -> {
                    val error = networkError.error
                    // Only a GenericError body supplies a title, an error code and details; any
                    // other body, including null, goes to the else branch.
                    if (error is GenericError) {
                        // readableMessage is null when details is null or empty; a details list of
                        // "a" and "b" becomes "a\nb".
                        error.let { err ->
                            TorriLorError.HTTPError(
                                msg = err.message ?: "Error, Please try again",
                                statusCode = networkError.statusCode,
                                title = err.errorDescription?.title,
                                errorCode = err.errorCode,
                                // Detail lines joined with line breaks
                                readableMessage = err.errorDescription?.details?.reduceOrNull { acc, s -> acc + '\n' + s },
                            )
                        }
                    } else {
                        // With no GenericError body there is no title or detail text, so both stay
                        // null and errorCode is set to -1.
                        TorriLorError.HTTPError(
                            msg = networkError.message ?: "Error, Please try again",
                            statusCode = networkError.statusCode,
                            title = null,
                            errorCode = -1,
                            readableMessage = null
                        )
                    }
                }
                is NetworkError.ServerConnectError -> TorriLorError.ServerConnectError
                is NetworkError.TimeoutError -> TorriLorError.TimeoutError
                is NetworkError.UnknownError -> TorriLorError.UnknownError(
                    msg = networkError.message,
                    trace = networkError.trace
                )
            }
    }
}
