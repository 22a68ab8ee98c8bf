/*
 * Defines the analytics event reported as ProductReadyForInvoice. It carries an order id, a
 * product id, the current state and the screen expected next, all as string properties.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventProperty
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue

/**
 * expectedScreen defaults to SuccessScreen, so callers that omit it report that value, and passing
 * any other string overrides it.
 */
public data class OnProductReadyForInvoiceEvent(
    public val orderId: String,
    public val productId: String,
    public val currentOrderState: String,
    public val expectedScreen: String = "SuccessScreen",
) : RydEvent(name = "ProductReadyForInvoice"), RydEvent.WithEventProperties {

    /**
     * Built fresh on every access.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(name = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(name = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(name = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState)),
            EventProperty(name = "expectedScreen", value = EventPropertyValue.StringValue(value = expectedScreen))
        )
}
