package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * The reported name keeps the "Event" suffix, so it is "CreatedOrderEvent"; renaming it changes
 * the name sent. All ten fields must be given.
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
     * The two Boolean fields go out as BooleanValue, so they keep their type; every other property
     * is a string keyed by its field name.
     */
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(name = "orderId", value = WithEventProperties.EventPropertyValue.StringValue(value = orderId)),
            WithEventProperties.EventProperty(name = "poiId", value = WithEventProperties.EventPropertyValue.StringValue(value = poiId)),
            WithEventProperties.EventProperty(name = "productId", value = WithEventProperties.EventPropertyValue.StringValue(value = productId)),
            WithEventProperties.EventProperty(name = "currentOrderState", value = WithEventProperties.EventPropertyValue.StringValue(value = currentOrderState)),
            WithEventProperties.EventProperty(name = "isInteractionRequired", value = WithEventProperties.EventPropertyValue.BooleanValue(value = isInteractionRequired)),
            WithEventProperties.EventProperty(name = "selectedProductId", value = WithEventProperties.EventPropertyValue.StringValue(value = selectedProductId)),
            WithEventProperties.EventProperty(name = "paymentMethodType", value = WithEventProperties.EventPropertyValue.StringValue(value = paymentMethodType)),
            WithEventProperties.EventProperty(name = "productType", value = WithEventProperties.EventPropertyValue.StringValue(value = productType)),
            WithEventProperties.EventProperty(name = "wasLoginSwitch", value = WithEventProperties.EventPropertyValue.BooleanValue(value = wasLoginSwitch)),
            WithEventProperties.EventProperty(name = "expectedScreen", value = WithEventProperties.EventPropertyValue.StringValue(expectedScreen))
        )
}
