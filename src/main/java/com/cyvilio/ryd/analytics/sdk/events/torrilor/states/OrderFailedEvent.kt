/*
 * Defines the OrderFailed analytics event, which carries the same fields as OrderCancelledEvent
 * plus poiId. It reports a state under the key stateBeforeCancellation, the same key that
 * OrderCancelledEvent uses.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventProperty
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue

/**
 * expectedScreen defaults to ErrorScreen, as in OrderCancelledEvent, while the other five values
 * have no default.
 */
public data class OrderFailedEvent(
    public val orderId: String,
    public val productId: String,
    public val poiId: String,
    public val stateBeforeCancellation: String,
    public val productType: String,
    public val expectedScreen: String = "ErrorScreen",
) : RydEvent(name = "OrderFailed"), RydEvent.WithEventProperties {

    /**
     * Holds six StringValue entries, each keyed by its field name and rebuilt from the current
     * values on every read.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(name = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(name = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(name = "poiId", value = EventPropertyValue.StringValue(value = poiId)),
            EventProperty(
                name = "stateBeforeCancellation",
                value = EventPropertyValue.StringValue(value = stateBeforeCancellation)
            ),
            EventProperty(name = "productType", value = EventPropertyValue.StringValue(value = productType)),
            EventProperty(name = "expectedScreen", value = EventPropertyValue.StringValue(value = expectedScreen))
        )
}
