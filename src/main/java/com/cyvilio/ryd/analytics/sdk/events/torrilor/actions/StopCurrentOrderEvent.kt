package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * To track Current order which can be stopped
 * String `orderId` signifies the Ongoing order which can be stopped
 */
data class StopCurrentOrderEvent(
  val orderId: String) : RydEvent("StopCurrentOrder"), WithEventProperties {

  /**
   * Sends only the order's id as orderId; building this event does not stop the order itself.
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "orderId",
        WithEventProperties.EventPropertyValue.StringValue(orderId)
      )
    )
  }
}
