/*
 * Server reply about events, with the current event, added events and deleted entries as strings,
 * each possibly null.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

data class EventServerResponse(
    val thisEvent: Event?,
    val added: List<Event>?,
    val deleted: List<String>?
)
