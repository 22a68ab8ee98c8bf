package com.cyvilio.native_tanktaler_android.core.events.listener

/**
 * Told whether the server deleted a cost event.
 */
interface DeleteCostEventListener {
    fun onDeleted(eventId: String?)
    fun onDeleteFailed(eventId: String?)
}
