/*
 * Reports MarkOrderAsFinished with the order id as the single string property "orderId", rebuilt
 * as a new set on every access.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class MarkOrderAsFinishedEvent(val orderId: String) : RydEvent(
	name = "MarkOrderAsFinished"
), RydEvent.WithEventProperties {

	override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
		get() = setOf(
			RydEvent.WithEventProperties.EventProperty(
				name = "orderId",
				value = RydEvent.WithEventProperties.EventPropertyValue.StringValue(value = orderId)
			)
		)
}
