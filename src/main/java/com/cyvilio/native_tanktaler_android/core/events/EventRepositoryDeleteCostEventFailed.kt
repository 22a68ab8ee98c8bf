/*
 * Tells an optional delete listener that deleting the given cost event failed, doing nothing
 * without one.
 */
package com.cyvilio.native_tanktaler_android.core.events

import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteCostEventListener

internal fun notifyCostEventDeleteFailed(
    listener: DeleteCostEventListener?,
    eventId: String
) {
    if (listener == null) return
    listener.onDeleteFailed(eventId)
}
