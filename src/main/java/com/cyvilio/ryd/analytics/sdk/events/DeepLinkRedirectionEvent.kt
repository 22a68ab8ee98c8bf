/*
 * Reports deepLinkRedirection with the target as the string property "destination"; each read of
 * eventProperties builds a new one-element set.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class DeepLinkRedirectionEvent(val destination: String) : RydEvent(
	name = "deepLinkRedirection"
), RydEvent.WithEventProperties {

	override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
		get() = setOf(
			RydEvent.WithEventProperties.EventProperty(
				name = "destination",
				value = RydEvent.WithEventProperties.EventPropertyValue.StringValue(value = destination)
			)
		)
}
