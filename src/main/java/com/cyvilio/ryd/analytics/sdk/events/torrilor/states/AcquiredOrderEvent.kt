/*
 * Defines the analytics event reported under the name AcquiredOrder. It carries five order-related
 * strings and exposes each one as a string property keyed by its own field name.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventProperty
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue

/**
 * As a data class, its equality, hashCode and copy() cover only the five constructor values, and
 * eventProperties is derived from them rather than stored.
 */
public data class AcquiredOrderEvent(
    public val orderId: String,
    public val poiId: String,
    public val productId: String,
    public val currentOrderState: String,
    public val expectedScreen: String,
) : RydEvent(name = "AcquiredOrder"), RydEvent.WithEventProperties {

    /**
     * This getter is recomputed on each read, so a copy() with changed values yields matching
     * properties, and every entry is a StringValue.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(name = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(name = "poiId", value = EventPropertyValue.StringValue(value = poiId)),
            EventProperty(name = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(name = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState)),
            EventProperty(name = "expectedScreen", value = EventPropertyValue.StringValue(value = expectedScreen))
        )
}
