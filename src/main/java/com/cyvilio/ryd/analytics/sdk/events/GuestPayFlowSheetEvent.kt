/*
 * Picks the event name from the flag, so continuedAsGuest = true gives PayFlowContinueAsGuest and
 * false gives PayFlowContinueLogin, and sends the source's toString output as the single property
 * "Source".
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class GuestPayFlowSheetEvent(
    val continuedAsGuest: Boolean,
    val source: GuestPayFlowSheetEventSource,
) : RydEvent(
    name = if (continuedAsGuest) "PayFlowContinueAsGuest" else "PayFlowContinueLogin",
), RydEvent.WithEventProperties {
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() = setOf(
            WithEventProperties.EventProperty(
                name = "Source",
                value = WithEventProperties.EventPropertyValue.StringValue(source.toString()),
            ),
        )
}
