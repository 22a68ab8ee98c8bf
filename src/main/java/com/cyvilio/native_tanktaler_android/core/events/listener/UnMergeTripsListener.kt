package com.cyvilio.native_tanktaler_android.core.events.listener

/**
 * Listener which listens to unmerge requests.
 */
interface UnMergeTripsListener {
    /**
     * Both callbacks take no arguments, so no result or cause is passed.
     */
    fun onUnMergeCompleted()

    fun onUnMergeFailed()
}
