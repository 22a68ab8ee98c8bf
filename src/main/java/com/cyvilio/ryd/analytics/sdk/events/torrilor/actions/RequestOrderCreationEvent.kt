package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * String `productId` signifies the product id for which `order` is being processed
 */
data class RequestOrderCreationEvent(
  val productId: String) : RydEvent("RequestOrderCreation"), WithEventProperties {

  /**
   * Carries only productId, under the same key; no order id is part of this event.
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
