package com.cyvilio.rydpaysdk.common

/**
 * Each case fixes the unused type to Nothing, so it fits any TorriLorResult<T, E>.
 */
sealed class TorriLorResult<out T, out E> {
    data class Success<out T>(val data: T) : TorriLorResult<T, Nothing>()
    data class Error<out E>(val error: E) : TorriLorResult<Nothing, E>()
}
