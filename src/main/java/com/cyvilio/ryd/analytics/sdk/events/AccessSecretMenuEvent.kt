/*
 * Event named Accessed_Secret_Menu carrying the account id as the single string property
 * "accountId"; the getter builds a new one-element set on every read.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class AccessSecretMenuEvent(val accountId: String) : RydEvent(
	name = "Accessed_Secret_Menu"
), RydEvent.WithEventProperties {

	override val eventProperties: Set<WithEventProperties.EventProperty>
		get() = setOf(
			WithEventProperties.EventProperty(
				name = "accountId",
				value = WithEventProperties.EventPropertyValue.StringValue(value = accountId)
			)
		)
}
