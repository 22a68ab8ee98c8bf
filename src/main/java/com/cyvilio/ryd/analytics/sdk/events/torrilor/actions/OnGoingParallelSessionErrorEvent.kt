/*
 * Wraps the id of the order that is still running into an event named
 * "OnGoingParallelSessionError", with that id as its only string property.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * `ParallelSession` error
 * String `onGoingOrderId` signifies the order id of the ongoing order
 */
data class OnGoingParallelSessionErrorEvent(
  val onGoingOrderId: String) : RydEvent("OnGoingParallelSessionError"), WithEventProperties {

  /**
   * Holds exactly one entry, keyed "onGoingOrderId", and is rebuilt on each read.
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "onGoingOrderId",
        WithEventProperties.EventPropertyValue.StringValue(onGoingOrderId)
      )
    )
  }
}
