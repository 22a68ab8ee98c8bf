package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

/**
 * Reported under the name "AcquiredOrder"; all five fields are required strings, and each becomes
 * one property even when empty.
 */
public data class AcquiredOrderEvent(
    public val orderId: String,
    public val poiId: String,
    public val productId: String,
    public val currentOrderState: String,
    public val expectedScreen: String,
) : RydEvent(name = "AcquiredOrder"), RydEvent.WithEventProperties {

    /**
     * Rebuilt on every read; each key equals its field name.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(key = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(key = "poiId", value = EventPropertyValue.StringValue(value = poiId)),
            EventProperty(key = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(key = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState)),
            EventProperty(key = "expectedScreen", value = EventPropertyValue.StringValue(value = expectedScreen))
        )
}
