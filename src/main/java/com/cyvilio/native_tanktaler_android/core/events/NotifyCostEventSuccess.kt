/*
 * Forwards a successful server response to the cost event listener, and does nothing when the
 * listener is null.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.native_tanktaler_android.core.events.listener.CostEventListener
import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse

internal fun notifyCostEventSuccess(
    listener: CostEventListener?,
    response: EventServerResponse
) {
    listener?.onSuccess(response)
}
