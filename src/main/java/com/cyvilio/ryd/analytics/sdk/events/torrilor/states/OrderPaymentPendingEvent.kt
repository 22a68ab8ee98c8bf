/*
 * Describes the analytics event passed to RydEvent as PaymentPending for an order, carrying
 * product, location, interaction, payment and screen details. The eventProperties getter turns the
 * fields into named properties, sending each null as an empty string and interactionRequired as a
 * BooleanValue. Because merchantId is declared in the class body, hashCode and toString are
 * written out here so that it is included.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Only these constructor properties take part in the generated equals, copy and componentN
 * functions, so merchantId never makes two events differ or change under copy.
 */
public data class OrderPaymentPendingEvent(
    val orderId: String,
    val productId: String?,
    val poiId: String?,
    val interactionRequired: Boolean,
    val orderType: String,
    val paymentAmount: String?,
    val expectedScreen: String?
) :
    RydEvent("PaymentPending"),
    WithEventProperties {

    /**
     * There is no backing field, so a new Set is built on every read, in the listed order. The
     * property is sent as isInteractionRequired, not under the field's own name.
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
                name = "isInteractionRequired",
                value = WithEventProperties.EventPropertyValue.BooleanValue(value = interactionRequired)
            ),
            WithEventProperties.EventProperty(
                name = "orderType",
                value = WithEventProperties.EventPropertyValue.StringValue(value = orderType)
            ),
            WithEventProperties.EventProperty(
                name = "paymentAmount",
                value = WithEventProperties.EventPropertyValue.StringValue(value = paymentAmount.orEmpty())
            ),
            WithEventProperties.EventProperty(
                name = "merchantId",
                value = WithEventProperties.EventPropertyValue.StringValue(value = merchantId)
            ),
            WithEventProperties.EventProperty(
                name = "expectedScreen",
                value = WithEventProperties.EventPropertyValue.StringValue(value = expectedScreen.orEmpty())
            )
        )

    // Always empty for this event.
    val merchantId: String = ""

    // merchantId is not a constructor property, so it is added here by hand.
    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 in constructor order, with merchantId slotted before
        // expectedScreen as in eventProperties. A null field adds 0 through Kotlin's nullable
        // hashCode, and a Boolean adds 1231 for true or 1237 for false. For example, an orderId
        // hashing to 5 with a null productId gives 5 * 31 + 0 = 155 after the second step. Int
        // multiplication wraps on overflow without error.
        var result = orderId.hashCode()
        result = result * 31 + productId.hashCode()
        result = result * 31 + poiId.hashCode()
        result = result * 31 + interactionRequired.hashCode()
        result = result * 31 + orderType.hashCode()
        result = result * 31 + paymentAmount.hashCode()
        result = result * 31 + merchantId.hashCode()
        result = result * 31 + expectedScreen.hashCode()
        return result
    }

    /**
     * Prints nulls as the text null, unlike eventProperties, which sends empty strings.
     */
    override fun toString(): String =
        "OrderPaymentPendingEvent(orderId=$orderId, productId=$productId, poiId=$poiId, " +
            "isInteractionRequired=$interactionRequired, orderType=$orderType, paymentAmount=$paymentAmount, " +
            "merchantId=$merchantId, expectedScreen=$expectedScreen)"
}
