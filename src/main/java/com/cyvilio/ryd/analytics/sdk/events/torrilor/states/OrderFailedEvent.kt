package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Reported as "OrderFailed"; it has OrderCancelledEvent's fields plus poiId, and keeps the
 * stateBeforeCancellation field and key.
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
     * Six string properties; expectedScreen falls back to "ErrorScreen" when not passed.
     */
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(name = "orderId", value = WithEventProperties.EventPropertyValue.StringValue(value = orderId)),
            WithEventProperties.EventProperty(name = "productId", value = WithEventProperties.EventPropertyValue.StringValue(value = productId)),
            WithEventProperties.EventProperty(name = "poiId", value = WithEventProperties.EventPropertyValue.StringValue(value = poiId)),
            WithEventProperties.EventProperty(
                name = "stateBeforeCancellation",
                value = WithEventProperties.EventPropertyValue.StringValue(value = stateBeforeCancellation)
            ),
            WithEventProperties.EventProperty(name = "productType", value = WithEventProperties.EventPropertyValue.StringValue(value = productType)),
            WithEventProperties.EventProperty(name = "expectedScreen", value = WithEventProperties.EventPropertyValue.StringValue(value = expectedScreen))
        )
}
