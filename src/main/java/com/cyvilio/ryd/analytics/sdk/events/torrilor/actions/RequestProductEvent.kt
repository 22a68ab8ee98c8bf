/*
 * Reports the selected productId as an event named "RequestProductSelection", with that id as its
 * sole string property.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * String `productId` signifies the selected product type
 */
data class RequestProductEvent(
  val productId: String) : RydEvent("RequestProductSelection"), WithEventProperties {

  /**
   * Recreated on each access, with one entry keyed "productId".
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "productId",
        WithEventProperties.EventPropertyValue.StringValue(productId)
      )
    )
  }
}
