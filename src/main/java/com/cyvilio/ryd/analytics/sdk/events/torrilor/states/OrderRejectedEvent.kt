/*
 * Describes the OrderRejected analytics event for an order, with its product, location, the state
 * before cancellation and the product type. Its fields and mapping match OrderProblemEvent and
 * differ only in the name passed to RydEvent. Nulls become empty strings in eventProperties, and
 * expectedScreen is always reported as ErrorScreen. Because expectedScreen is declared in the
 * body, hashCode and toString are written out to include it.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

public data class OrderRejectedEvent(
    val orderId: String,
    val productId: String?,
    val poiId: String?,
    val stateBeforeCancellation: String?,
    val productType: String?
) :
    RydEvent("OrderRejected"),
    WithEventProperties {

    /**
     * Built fresh on each read, and the entries keep the listed order, ending with expectedScreen.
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
                name = "poiId",
                value = WithEventProperties.EventPropertyValue.StringValue(value = poiId.orEmpty())
            ),
            WithEventProperties.EventProperty(
                name = "stateBeforeCancellation",
                value = WithEventProperties.EventPropertyValue.StringValue(value = stateBeforeCancellation.orEmpty())
            ),
            WithEventProperties.EventProperty(
                name = "productType",
                value = WithEventProperties.EventPropertyValue.StringValue(value = productType.orEmpty())
            ),
            WithEventProperties.EventProperty(
                name = "expectedScreen",
                value = WithEventProperties.EventPropertyValue.StringValue(value = expectedScreen)
            )
        )

    /**
     * As a body property it sits outside the primary constructor, so copy cannot change it and no
     * componentN function exposes it.
     */
    val expectedScreen: String = "ErrorScreen"

    // expectedScreen is not a constructor property, so it is added here by hand.
    override fun hashCode(): Int {
        // Folds each field with multiplier 31 in declaration order. For example, an orderId
        // hashing to 2 with a null productId gives 2 * 31 + 0 = 62 after the second step.
        var result = orderId.hashCode()
        result = result * 31 + productId.hashCode()
        result = result * 31 + poiId.hashCode()
        result = result * 31 + stateBeforeCancellation.hashCode()
        result = result * 31 + productType.hashCode()
        result = result * 31 + expectedScreen.hashCode()
        return result
    }

    override fun toString(): String =
        "OrderRejectedEvent(orderId=$orderId, productId=$productId, poiId=$poiId, " +
            "stateBeforeCancellation=$stateBeforeCancellation, productType=$productType, " +
            "expectedScreen=$expectedScreen)"
}
