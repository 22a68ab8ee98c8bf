/*
 * Reports an OnGoingOrderReceived analytics event that carries an order's id, its
 * point-of-interest id and its state, all as plain strings.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class OnGoingOrderReceivedEvent(val orderId: String, val poiId: String, val state: String) : RydEvent("OnGoingOrderReceived"),
  RydEvent.WithEventProperties {

  /**
   * Recomputed from the constructor values on every access; the three keys match the property
   * names, and state is passed through without any check.
   */
  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() = setOf(
      RydEvent.WithEventProperties.EventProperty(
        "orderId", RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          orderId
        )
      ),
      RydEvent.WithEventProperties.EventProperty(
        "poiId", RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          poiId
        )
      ),
      RydEvent.WithEventProperties.EventProperty(
        "state", RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          state
        )
      )
    )
}
