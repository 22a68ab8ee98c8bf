/*
 * Reports a failed redirect from the payment web view as paymentWebViewErrorRedirection, carrying
 * the order id when one is known.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class ScaFailure(val orderId: String?) : RydEvent("paymentWebViewErrorRedirection"),
  RydEvent.WithEventProperties {

  /**
   * A null orderId becomes an empty string, so the orderId key is always sent.
   */
  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() = setOf(
      RydEvent.WithEventProperties.EventProperty(
        "orderId",
        RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          orderId ?: ""
        )
      ),
    )

}
