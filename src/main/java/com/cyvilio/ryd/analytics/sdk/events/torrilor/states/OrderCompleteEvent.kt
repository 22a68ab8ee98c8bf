package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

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
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(name = "orderId", value = WithEventProperties.EventPropertyValue.StringValue(value = orderId)),
            WithEventProperties.EventProperty(name = "productId", value = WithEventProperties.EventPropertyValue.StringValue(value = productId)),
            WithEventProperties.EventProperty(name = "currentOrderState", value = WithEventProperties.EventPropertyValue.StringValue(value = currentOrderState)),
            WithEventProperties.EventProperty(name = "expectedScreen", value = WithEventProperties.EventPropertyValue.StringValue(value = expectedScreen))
        )
}
