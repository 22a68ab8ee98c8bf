/*
 * Defines the analytics event named CreatedOrderEvent, the widest of these order events, which
 * mixes eight string values with two booleans. Each constructor value maps to exactly one property
 * whose key matches its field name. Unlike the other event names here, its name string keeps the
 * Event suffix of the class name.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventProperty
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue

/**
 * No defaults are given, so all ten values, including expectedScreen, must be passed at
 * construction.
 */
public data class CreatedOrderEvent(
    public val orderId: String,
    public val poiId: String,
    public val productId: String,
    public val currentOrderState: String,
    public val isInteractionRequired: Boolean,
    public val selectedProductId: String,
    public val paymentMethodType: String,
    public val productType: String,
    public val wasLoginSwitch: Boolean,
    public val expectedScreen: String
) : RydEvent(name = "CreatedOrderEvent"), RydEvent.WithEventProperties {
    /**
     * Booleans are sent as BooleanValue instead of being turned into strings. The last entry
     * passes expectedScreen to StringValue positionally, which gives the same value as the named
     * form used above it.
     */
    override val eventProperties: Set<EventProperty>
        get() = setOf(
            EventProperty(name = "orderId", value = EventPropertyValue.StringValue(value = orderId)),
            EventProperty(name = "poiId", value = EventPropertyValue.StringValue(value = poiId)),
            EventProperty(name = "productId", value = EventPropertyValue.StringValue(value = productId)),
            EventProperty(name = "currentOrderState", value = EventPropertyValue.StringValue(value = currentOrderState)),
            EventProperty(name = "isInteractionRequired", value = EventPropertyValue.BooleanValue(value = isInteractionRequired)),
            EventProperty(name = "selectedProductId", value = EventPropertyValue.StringValue(value = selectedProductId)),
            EventProperty(name = "paymentMethodType", value = EventPropertyValue.StringValue(value = paymentMethodType)),
            EventProperty(name = "productType", value = EventPropertyValue.StringValue(value = productType)),
            EventProperty(name = "wasLoginSwitch", value = EventPropertyValue.BooleanValue(value = wasLoginSwitch)),
            EventProperty(name = "expectedScreen", value = EventPropertyValue.StringValue(expectedScreen))
        )
}
