package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

/**
 * Same fields as AcquiredOrderEvent without expectedScreen; reported as "AuthorizedOrder".
 */
public data class AuthorizedOrderEvent(
    public val orderId: String,
    public val poiId: String,
    public val productId: String,
    public val currentOrderState: String
) : RydEvent(name = "AuthorizedOrder"), RydEvent.WithEventProperties {
    /**
     * Each of the four fields maps to a string property keyed by its own name.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(key = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(key = "poiId", value = EventPropertyValue.StringValue(value = poiId)),
            EventProperty(key = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(key = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState))
        )
}
