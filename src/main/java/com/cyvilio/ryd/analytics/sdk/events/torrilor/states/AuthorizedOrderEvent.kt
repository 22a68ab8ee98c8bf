package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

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
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(name = "orderId", value = WithEventProperties.EventPropertyValue.StringValue(value = orderId)),
            WithEventProperties.EventProperty(name = "poiId", value = WithEventProperties.EventPropertyValue.StringValue(value = poiId)),
            WithEventProperties.EventProperty(name = "productId", value = WithEventProperties.EventPropertyValue.StringValue(value = productId)),
            WithEventProperties.EventProperty(name = "currentOrderState", value = WithEventProperties.EventPropertyValue.StringValue(value = currentOrderState))
        )
}
