/*
 * Describes an order that reached an unrecognised state as an analytics event named
 * "AbnormalityReportEvent". It sends its orderId, poiId, productId and desc values as four string
 * properties.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Reported when an order came to an unknown state
 */
data class AbnormalityEvent(
  val orderId: String,
  val poiId: String,
  val productId: String,
  val desc: String = "[ERROR]: Order faced unknown state") : RydEvent("AbnormalityReportEvent"), WithEventProperties {

  /**
   * This set is rebuilt on every read from the constructor values. setOf keeps insertion order, so
   * the entries come out as orderId, poiId, productId, desc. When desc is omitted, the default
   * error text is what gets sent.
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "orderId",
        WithEventProperties.EventPropertyValue.StringValue(orderId)
      ),
      WithEventProperties.EventProperty(
        "poiId",
        WithEventProperties.EventPropertyValue.StringValue(poiId)
      ),
      WithEventProperties.EventProperty(
        "productId",
        WithEventProperties.EventPropertyValue.StringValue(productId)
      ),
      WithEventProperties.EventProperty(
        "desc",
        WithEventProperties.EventPropertyValue.StringValue(desc)
      )
    )
  }
}
