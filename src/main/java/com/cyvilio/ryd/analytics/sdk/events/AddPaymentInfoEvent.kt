/*
 * Reports add_payment_info with the payment method string as the property "method"; the getter
 * builds a new one-element set on each access.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class AddPaymentInfoEvent(val method: String) : RydEvent(
	name = "add_payment_info"
), RydEvent.WithEventProperties {

	override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
		get() = setOf(
			RydEvent.WithEventProperties.EventProperty(
				name = "method",
				value = RydEvent.WithEventProperties.EventPropertyValue.StringValue(value = method)
			)
		)
}
