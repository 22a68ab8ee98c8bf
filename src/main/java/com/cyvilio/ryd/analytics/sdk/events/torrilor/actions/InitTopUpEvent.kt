/*
 * Carries the poiId, thingId and topUpType of a top-up start as an event named "InitTopUp". Each
 * value is sent as a string property under its own field name.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Top-up is being initiated for a specific `poiId` and `thingId`
 */
data class InitTopUpEvent(
  val poiId: String,
  val thingId: String,
  val topUpType: String) : RydEvent("InitTopUp"), WithEventProperties {

  /**
   * Computed fresh on each access from the three constructor values, in declaration order; nothing
   * is cached.
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "poiId",
        WithEventProperties.EventPropertyValue.StringValue(poiId)
      ),
      WithEventProperties.EventProperty(
        "thingId",
        WithEventProperties.EventPropertyValue.StringValue(thingId)
      ),
      WithEventProperties.EventProperty(
        "topUpType",
        WithEventProperties.EventPropertyValue.StringValue(topUpType)
      )
    )
  }
}
