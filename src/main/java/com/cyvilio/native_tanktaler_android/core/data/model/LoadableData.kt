/*
 * Wraps a value as loading, loaded or failed, so callers can handle each state.
 */
package com.cyvilio.native_tanktaler_android.core.data.model

sealed class LoadableData<out T> {

    class Loading<T> : LoadableData<T>()

    data class Data<out T>(val data: T) : LoadableData<T>()

    data class Error<out T>(val error: Throwable) : LoadableData<T>()
}

/**
 * Only Data runs transform; Loading and Error are rebuilt to carry type R.
 */
fun <T, R> LoadableData<T>.map(transform: (T) -> R): LoadableData<R> {
    return when (this) {
        is LoadableData.Loading -> LoadableData.Loading()
        is LoadableData.Data -> LoadableData.Data(transform.invoke(this.data))
        is LoadableData.Error -> LoadableData.Error(this.error)
    }
}
