/*
 * Maps the payload of a LoadableData to a new type while keeping its Loading or Error state.
 */
package com.cyvilio.native_tanktaler_android.core.model

/**
 * When data is null, transform receives null.
 */
fun <T, R> LoadableData<T>.map(transform: (T) -> R): LoadableData<R> = when (this) {
    is LoadableData.Data -> LoadableData.Data(transform(this.data ?: @Suppress("UNCHECKED_CAST") (null as T)))
    is LoadableData.Error -> LoadableData.Error(this.error)
    is LoadableData.Loading -> LoadableData.Loading()
}
