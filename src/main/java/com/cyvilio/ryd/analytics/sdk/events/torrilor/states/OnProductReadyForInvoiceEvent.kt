package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Reported as "ProductReadyForInvoice"; expectedScreen defaults to "SuccessScreen", so it is sent
 * even when the caller omits it.
 */
public data class OnProductReadyForInvoiceEvent(
    public val orderId: String,
    public val productId: String,
    public val currentOrderState: String,
    public val expectedScreen: String = "SuccessScreen",
) : RydEvent(name = "ProductReadyForInvoice"), RydEvent.WithEventProperties {

    /**
     * No poiId here; the four properties are keyed by field name.
     */
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(name = "orderId", value = WithEventProperties.EventPropertyValue.StringValue(value = orderId)),
            WithEventProperties.EventProperty(name = "productId", value = WithEventProperties.EventPropertyValue.StringValue(value = productId)),
            WithEventProperties.EventProperty(name = "currentOrderState", value = WithEventProperties.EventPropertyValue.StringValue(value = currentOrderState)),
            WithEventProperties.EventProperty(name = "expectedScreen", value = WithEventProperties.EventPropertyValue.StringValue(value = expectedScreen))
        )
}
