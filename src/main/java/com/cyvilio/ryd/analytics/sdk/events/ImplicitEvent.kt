/*
 * Reports the generic implicit_event, whose meaning comes entirely from its three string
 * properties: "Feature" from the feature's name, plus "Action" and "Value" as given.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsFeature
import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class ImplicitEvent(
    val feature: AnalyticsFeature,
    val action: String,
    val value: String,
) : RydEvent(
    name = "implicit_event",
), RydEvent.WithEventProperties {
    /**
     * Rebuilt on each read; for example, a feature named "map" with action "open" and value "list"
     * yields Feature=map, Action=open and Value=list as three separate entries.
     */
    override val eventProperties: Set<WithEventProperties.EventProperty>
        get() =
            setOf(
                WithEventProperties.EventProperty(
                    name = "Feature",
                    value = WithEventProperties.EventPropertyValue.StringValue(value = feature.name),
                ),
                WithEventProperties.EventProperty(
                    name = "Action",
                    value = WithEventProperties.EventPropertyValue.StringValue(value = action),
                ),
                WithEventProperties.EventProperty(
                    name = "Value",
                    value = WithEventProperties.EventPropertyValue.StringValue(value = value),
                ),
            )
}
