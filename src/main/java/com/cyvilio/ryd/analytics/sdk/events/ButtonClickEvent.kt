/*
 * Reports button_click with two string properties: "Feature", taken from the feature's name, and
 * "Action".
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsFeature
import com.cyvilio.ryd.analytics.sdk.base.RydEvent

/**
 * Because action defaults to "checkoutConfirm", ButtonClickEvent(feature) yields Action =
 * checkoutConfirm; as a data class, equality compares both feature and action.
 */
data class ButtonClickEvent(
    val feature: AnalyticsFeature,
    val action: String = "checkoutConfirm"
) : RydEvent(
    name = "button_click"
), RydEvent.WithEventProperties {

    override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
        get() = setOf(
            RydEvent.WithEventProperties.EventProperty(
                name = "Feature",
                value = RydEvent.WithEventProperties.EventPropertyValue.StringValue(value = feature.name)
            ),
            RydEvent.WithEventProperties.EventProperty(
                name = "Action",
                value = RydEvent.WithEventProperties.EventPropertyValue.StringValue(value = action)
            )
        )
}
