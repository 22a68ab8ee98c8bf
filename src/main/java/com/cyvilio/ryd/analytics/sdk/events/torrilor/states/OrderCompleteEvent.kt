/*
 * Defines the OrderComplete analytics event, which carries an order id, a product id, the current
 * state and the expected screen as string properties. Its fields and default mirror
 * OnProductReadyForInvoiceEvent, and only the reported event name differs.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventProperty
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue

/**
 * expectedScreen falls back to SuccessScreen when it is not passed.
 */
public data class OrderCompleteEvent(
    public val orderId: String,
    public val productId: String,
    public val currentOrderState: String,
    public val expectedScreen: String = "SuccessScreen",
) : RydEvent(name = "OrderComplete"), RydEvent.WithEventProperties {

    /**
     * A new set is built on each access.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(name = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(name = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(name = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState)),
            EventProperty(name = "expectedScreen", value = EventPropertyValue.StringValue(value = expectedScreen))
        )
}
