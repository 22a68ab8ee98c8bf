package com.cyvilio.native_tanktaler_android.core.events.listener

import com.cyvilio.native_tanktaler_android.core.model.event.Event

/**
 * Listener which listens to merge requests.
 */
interface MergeTripsListener {
    fun onMergeFailed()

    /**
     * Success delivers the resulting event, and failure carries no details.
     */
    fun onMergeCompleted(event: Event)
}
