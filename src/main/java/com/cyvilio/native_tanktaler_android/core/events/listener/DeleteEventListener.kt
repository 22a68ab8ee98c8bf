/*
 * Callback reporting, by event id, whether deleting an event succeeded.
 */
package com.cyvilio.native_tanktaler_android.core.events.listener

interface DeleteEventListener {
    fun onDeleted(eventId: String)
    fun onDeleteFailed(eventId: String)
}
