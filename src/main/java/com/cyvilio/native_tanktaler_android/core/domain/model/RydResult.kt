/*
 * Holds either a success value or an error, and Nothing lets each case fit any RydResult.
 */
package com.cyvilio.native_tanktaler_android.core.domain.model

sealed class RydResult<out T, out E> {
    data class Success<T>(val data: T) : RydResult<T, Nothing>()
    data class Error<E>(val error: E) : RydResult<Nothing, E>()
}
