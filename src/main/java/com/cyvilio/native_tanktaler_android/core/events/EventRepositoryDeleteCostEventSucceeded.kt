/*
 * Tells an optional delete listener that the cost event with the given id was deleted, returning
 * early when no listener is given.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteCostEventListener
import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse

internal fun notifyCostEventDeleted(
    listener: DeleteCostEventListener?,
    eventId: String,
    serverResponse: EventServerResponse?
) {
    if (listener == null) return

    listener.onDeleted(eventId)
}
