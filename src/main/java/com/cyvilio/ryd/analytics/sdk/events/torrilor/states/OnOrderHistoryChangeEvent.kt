package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

/**
 * Carries no order or product ID, only the state and the latest history entry; reported as
 * "OnOrderHistoryChange".
 */
public data class OnOrderHistoryChangeEvent(
    public val currentOrderState: String,
    public val latestOrderHistoryEntry: String,
) : RydEvent(name = "OnOrderHistoryChange"), RydEvent.WithEventProperties {
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(key = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState)),
            EventProperty(
                key = "latestOrderHistoryEntry",
                value = EventPropertyValue.StringValue(value = latestOrderHistoryEntry)
            )
        )
}
