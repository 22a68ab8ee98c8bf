package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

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
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(name = "orderId", value = WithEventProperties.EventPropertyValue.StringValue(value = orderId)),
            WithEventProperties.EventProperty(name = "poiId", value = WithEventProperties.EventPropertyValue.StringValue(value = poiId)),
            WithEventProperties.EventProperty(name = "productId", value = WithEventProperties.EventPropertyValue.StringValue(value = productId)),
            WithEventProperties.EventProperty(name = "currentOrderState", value = WithEventProperties.EventPropertyValue.StringValue(value = currentOrderState)),
            WithEventProperties.EventProperty(name = "expectedScreen", value = WithEventProperties.EventPropertyValue.StringValue(value = expectedScreen))
        )
}
