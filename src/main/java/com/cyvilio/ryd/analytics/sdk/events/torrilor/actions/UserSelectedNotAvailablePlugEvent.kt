/*
 * Records the product and item ids of a selection as an event named
 * "UserSelectedNotAvailablePlug", each sent as a string property.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

data class UserSelectedNotAvailablePlugEvent(
  val selectedProductId: String,
  val selectedItemId: String) : RydEvent("UserSelectedNotAvailablePlug"), WithEventProperties {

  /**
   * Keys repeat the field names, selectedProductId then selectedItemId, in a set rebuilt on each
   * read.
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "selectedProductId",
        WithEventProperties.EventPropertyValue.StringValue(selectedProductId)
      ),
      WithEventProperties.EventProperty(
        "selectedItemId",
        WithEventProperties.EventPropertyValue.StringValue(selectedItemId)
      )
    )
  }
}
