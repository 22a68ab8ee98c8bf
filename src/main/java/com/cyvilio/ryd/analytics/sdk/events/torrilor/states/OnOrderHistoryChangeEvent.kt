/*
 * Defines the OnOrderHistoryChange analytics event, which carries no order or product identifier,
 * unlike the other order events here. It holds only the current state and the latest history
 * entry, both as strings.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventProperty
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue

public data class OnOrderHistoryChangeEvent(
    public val currentOrderState: String,
    public val latestOrderHistoryEntry: String,
) : RydEvent(name = "OnOrderHistoryChange"), RydEvent.WithEventProperties {
    /**
     * Rebuilt on each read, with each key equal to its field name.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(name = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState)),
            EventProperty(
                name = "latestOrderHistoryEntry",
                value = EventPropertyValue.StringValue(value = latestOrderHistoryEntry)
            )
        )
}
