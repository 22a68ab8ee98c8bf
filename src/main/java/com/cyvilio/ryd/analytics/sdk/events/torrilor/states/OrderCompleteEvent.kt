package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

/**
 * Reported as "OrderComplete"; it has the same fields and "SuccessScreen" default as
 * OnProductReadyForInvoiceEvent, so only the event name tells the two apart.
 */
public data class OrderCompleteEvent(
    public val orderId: String,
    public val productId: String,
    public val currentOrderState: String,
    public val expectedScreen: String = "SuccessScreen",
) : RydEvent(name = "OrderComplete"), RydEvent.WithEventProperties {

    /**
     * Rebuilt on each read from the current values.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(key = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(key = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(key = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState)),
            EventProperty(key = "expectedScreen", value = EventPropertyValue.StringValue(value = expectedScreen))
        )
}
