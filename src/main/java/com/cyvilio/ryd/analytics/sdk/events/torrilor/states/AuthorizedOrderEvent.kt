/*
 * Defines the AuthorizedOrder analytics event, which carries four order strings and exposes each
 * one as a string property keyed by the same name as its field.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventProperty
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue

public data class AuthorizedOrderEvent(
    public val orderId: String,
    public val poiId: String,
    public val productId: String,
    public val currentOrderState: String
) : RydEvent(name = "AuthorizedOrder"), RydEvent.WithEventProperties {
    /**
     * As a getter, it builds a fresh set from the current constructor values on every access, and
     * unlike AcquiredOrderEvent it has no expectedScreen entry.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(name = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(name = "poiId", value = EventPropertyValue.StringValue(value = poiId)),
            EventProperty(name = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(name = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState))
        )
}
