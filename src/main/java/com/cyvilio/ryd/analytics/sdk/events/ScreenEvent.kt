/*
 * Sends a screen_view event whose only property, screen_name, carries the given name; RouteEvent
 * emits the same name and key, and data-class equality keeps the two types unequal.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class ScreenEvent(val screenName: String) : RydEvent("screen_view"), RydEvent.WithEventProperties {

  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() = setOf(
      RydEvent.WithEventProperties.EventProperty(
        "screen_name", RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          screenName
        )
      ),
    )

}
