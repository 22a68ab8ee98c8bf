/*
 * Defines the OrderCancelled analytics event, which records the state the order was in before
 * cancellation rather than its current state. It carries this alongside order, product and product
 * type strings.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventProperty
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue

/**
 * expectedScreen defaults to ErrorScreen, so for example OrderCancelledEvent("o1", "p1", "s1",
 * "t1") reports ErrorScreen as its expectedScreen.
 */
public data class OrderCancelledEvent(
    public val orderId: String,
    public val productId: String,
    public val stateBeforeCancellation: String,
    public val productType: String,
    public val expectedScreen: String = "ErrorScreen",
) : RydEvent(name = "OrderCancelled"), RydEvent.WithEventProperties {

    /**
     * Each of the five values becomes one StringValue entry keyed by its field name, recomputed on
     * every read.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(name = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(name = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(
                name = "stateBeforeCancellation",
                value = EventPropertyValue.StringValue(value = stateBeforeCancellation)
            ),
            EventProperty(name = "productType", value = EventPropertyValue.StringValue(value = productType)),
            EventProperty(name = "expectedScreen", value = EventPropertyValue.StringValue(value = expectedScreen))
        )
}
