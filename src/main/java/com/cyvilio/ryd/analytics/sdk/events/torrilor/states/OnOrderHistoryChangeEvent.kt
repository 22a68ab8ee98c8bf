package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Carries no order or product ID, only the state and the latest history entry; reported as
 * "OnOrderHistoryChange".
 */
public data class OnOrderHistoryChangeEvent(
    public val currentOrderState: String,
    public val latestOrderHistoryEntry: String,
) : RydEvent(name = "OnOrderHistoryChange"), RydEvent.WithEventProperties {
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(name = "currentOrderState", value = WithEventProperties.EventPropertyValue.StringValue(value = currentOrderState)),
            WithEventProperties.EventProperty(
                name = "latestOrderHistoryEntry",
                value = WithEventProperties.EventPropertyValue.StringValue(value = latestOrderHistoryEntry)
            )
        )
}
