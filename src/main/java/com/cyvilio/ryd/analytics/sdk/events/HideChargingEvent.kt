/*
 * Reports HideCharging with two string properties, "poiId" and "orderId"; both always appear, and
 * the getter builds the two-entry set again on every read.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class HideChargingEvent(val poiId: String, val orderId: String) : RydEvent(
	name = "HideCharging"
), RydEvent.WithEventProperties {

	override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
		get() = setOf(
			RydEvent.WithEventProperties.EventProperty(
				name = "poiId",
				value = RydEvent.WithEventProperties.EventPropertyValue.StringValue(value = poiId)
			),
			RydEvent.WithEventProperties.EventProperty(
				name = "orderId",
				value = RydEvent.WithEventProperties.EventPropertyValue.StringValue(value = orderId)
			)
		)
}
