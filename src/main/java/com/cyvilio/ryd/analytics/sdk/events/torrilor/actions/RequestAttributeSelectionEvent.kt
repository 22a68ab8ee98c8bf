/*
 * Records which value was picked for an order attribute, as an event named
 * "OrderAttributeSelection" rather than one that follows the class name.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Both fields are plain strings, and as a data class its equality covers the attribute type and
 * the value together.
 */
data class RequestAttributeSelectionEvent(
  val orderAttributeType: String,
  val orderAttributeValue: String) : RydEvent("OrderAttributeSelection"), WithEventProperties {

  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "orderAttributeType",
        WithEventProperties.EventPropertyValue.StringValue(orderAttributeType)
      ),
      WithEventProperties.EventProperty(
        "orderAttributeValue",
        WithEventProperties.EventPropertyValue.StringValue(orderAttributeValue)
      )
    )
  }
}
