package com.cyvilio.native_tanktaler_android.core.model

/**
 * Custom types used in the UI layer to notify the user, if an action is currently executing
 * and if the action was finished successfully or not.
 * - Loading: The action is still in progress.
 * - Error: The action finished with an error.
 * - Data: The action finished successfully, with a result of type T
 */
sealed class LoadableData<T> {
    /**
     * Not a data class, so two Loading instances are never equal; check with is rather than ==.
     */
    class Loading<T> : LoadableData<T>()
    data class Error<T>(
        val error: Throwable?
    ) : LoadableData<T>()

    data class Data<T>(
        val data: T?
    ) : LoadableData<T>()
}
