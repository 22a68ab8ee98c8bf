/*
 * Sends a screen_view event whose single screen_name property holds the given name; ScreenEvent
 * yields the same name and key, so only the class tells them apart.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class RouteEvent(val screenName: String) : RydEvent("screen_view"), RydEvent.WithEventProperties {

  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() = setOf(
      RydEvent.WithEventProperties.EventProperty(
        "screen_name", RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          screenName
        )
      ),
    )

}
