/*
 * Describes the OrderProductPending analytics event for an order and its product, carrying order
 * type, product type, the screen expected next and the total amount. Every field is a constructor
 * property, so equals, hashCode and toString come from the data class itself. eventProperties only
 * converts the fields into named StringValue entries, sending each null as an empty string.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

public data class OrderProductPendingEvent(
    val orderId: String,
    val productId: String?,
    val orderType: String,
    val productType: String?,
    val expectedScreen: String?,
    val totalAmount: String?
) :
    RydEvent("OrderProductPending"),
    WithEventProperties {

    /**
     * Computed afresh on each read, in the listed order. orderId and orderType are non-null and
     * pass through unchanged, while the four nullable fields go through orEmpty.
     */
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(
                name = "orderId",
                value = WithEventProperties.EventPropertyValue.StringValue(value = orderId)
            ),
            WithEventProperties.EventProperty(
                name = "productId",
                value = WithEventProperties.EventPropertyValue.StringValue(value = productId.orEmpty())
            ),
            WithEventProperties.EventProperty(
                name = "orderType",
                value = WithEventProperties.EventPropertyValue.StringValue(value = orderType)
            ),
            WithEventProperties.EventProperty(
                name = "productType",
                value = WithEventProperties.EventPropertyValue.StringValue(value = productType.orEmpty())
            ),
            WithEventProperties.EventProperty(
                name = "expectedScreen",
                value = WithEventProperties.EventPropertyValue.StringValue(value = expectedScreen.orEmpty())
            ),
            WithEventProperties.EventProperty(
                name = "totalAmount",
                value = WithEventProperties.EventPropertyValue.StringValue(value = totalAmount.orEmpty())
            )
        )
}
