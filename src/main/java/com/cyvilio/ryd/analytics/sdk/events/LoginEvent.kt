/*
 * Reports login with the login method string as the property "method", the same key that
 * AddPaymentInfoEvent uses for its payment method.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class LoginEvent(val loginMethod: String) : RydEvent(
	name = "login"
), RydEvent.WithEventProperties {

	override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
		get() = setOf(
			RydEvent.WithEventProperties.EventProperty(
				name = "method",
				value = RydEvent.WithEventProperties.EventPropertyValue.StringValue(value = loginMethod)
			)
		)
}
