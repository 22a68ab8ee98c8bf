package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Reported as "OrderCancelled"; it records the state before cancellation rather than a current
 * state. expectedScreen defaults to "ErrorScreen".
 */
public data class OrderCancelledEvent(
    public val orderId: String,
    public val productId: String,
    public val stateBeforeCancellation: String,
    public val productType: String,
    public val expectedScreen: String = "ErrorScreen",
) : RydEvent(name = "OrderCancelled"), RydEvent.WithEventProperties {

    /**
     * Five string properties keyed by field name; the screen is always included, even when
     * defaulted.
     */
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(name = "orderId", value = WithEventProperties.EventPropertyValue.StringValue(value = orderId)),
            WithEventProperties.EventProperty(name = "productId", value = WithEventProperties.EventPropertyValue.StringValue(value = productId)),
            WithEventProperties.EventProperty(
                name = "stateBeforeCancellation",
                value = WithEventProperties.EventPropertyValue.StringValue(value = stateBeforeCancellation)
            ),
            WithEventProperties.EventProperty(name = "productType", value = WithEventProperties.EventPropertyValue.StringValue(value = productType)),
            WithEventProperties.EventProperty(name = "expectedScreen", value = WithEventProperties.EventPropertyValue.StringValue(value = expectedScreen))
        )
}
