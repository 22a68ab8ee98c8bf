/*
 * Describes the RecoveringOrder analytics event for an order, with its product, location and thing
 * identifiers. The data class supplies equals, hashCode and toString from the four constructor
 * fields. eventProperties maps each field to a StringValue of the same name, sending null as an
 * empty string.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.states

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

public data class OrderRecoveringEvent(
    val orderId: String,
    val productId: String?,
    val poiId: String?,
    val thingId: String?
) :
    RydEvent("RecoveringOrder"),
    WithEventProperties {

    /**
     * A new Set is built on each access, and only orderId is guaranteed non-null.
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
                name = "thingId",
                value = WithEventProperties.EventPropertyValue.StringValue(value = thingId.orEmpty())
            )
        )
}
