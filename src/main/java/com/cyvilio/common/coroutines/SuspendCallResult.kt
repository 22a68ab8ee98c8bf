/*
 * Holds a suspend call's outcome: either a success value or a thrown error.
 */
package com.cyvilio.common.coroutines

sealed class SuspendCallResult<out T> {
    data class Success<T>(val value: T) : SuspendCallResult<T>()
    data class Error(val throwable: Throwable) : SuspendCallResult<Nothing>()
}
