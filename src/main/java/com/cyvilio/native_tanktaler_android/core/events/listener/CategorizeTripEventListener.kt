/*
 * Callback for trip categorization: gets the categorized event on success, or the thing id and
 * error code on failure.
 */
package com.cyvilio.native_tanktaler_android.core.events.listener

import com.cyvilio.native_tanktaler_android.core.model.event.Event
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode

/**
 * Listener which listens to categorize requests.
 */
interface CategorizeTripEventListener {
    fun onEventCategorized(event: Event)

    fun onCategorizeError(thingId: String, errorCode: ErrorCode)
}
