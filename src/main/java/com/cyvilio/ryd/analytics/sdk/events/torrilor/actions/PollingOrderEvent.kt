/*
 * Reports a polling step for an order as an event named "PollingOrder", sending pollingState,
 * orderId and productId as string properties. pollingState is free text, so any state name the
 * caller passes goes through unchecked.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * To track polling of an `order`
 * String `pollingState` signifies the state of polling
 */
data class PollingOrderEvent(
  val pollingState: String,
  val orderId: String,
  val productId: String) : RydEvent("PollingOrder"), WithEventProperties {

  /**
   * Built anew on each access, in the order pollingState, orderId, productId.
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "pollingState",
        WithEventProperties.EventPropertyValue.StringValue(pollingState)
      ),
      WithEventProperties.EventProperty(
        "orderId",
        WithEventProperties.EventPropertyValue.StringValue(orderId)
      ),
      WithEventProperties.EventProperty(
        "productId",
        WithEventProperties.EventPropertyValue.StringValue(productId)
      )
    )
  }
}
