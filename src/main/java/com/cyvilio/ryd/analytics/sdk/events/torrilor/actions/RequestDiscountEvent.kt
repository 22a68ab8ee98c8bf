/*
 * Captures the inputs of a discount request as an event named "RequestDiscount". Its seven
 * constructor values become seven properties, each keyed by its field name.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

/**
 * Logging if any Discount applied for an order
 */
data class RequestDiscountEvent(
  val paymentMethodId: String,
  val maxAmountSelected: String,
  val productId: String,
  val currency: String,
  val precision: Int,
  val selectedFuelId: String,
  val poiId: String) : RydEvent("RequestDiscount"), WithEventProperties {

  /**
   * Each read builds a new set in declaration order. maxAmountSelected travels as the string it
   * was given, with no parsing or scaling here. precision is the only value wrapped as IntValue,
   * so a receiver sees it as a number next to currency.
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "paymentMethodId",
        WithEventProperties.EventPropertyValue.StringValue(paymentMethodId)
      ),
      WithEventProperties.EventProperty(
        "maxAmountSelected",
        WithEventProperties.EventPropertyValue.StringValue(maxAmountSelected)
      ),
      WithEventProperties.EventProperty(
        "productId",
        WithEventProperties.EventPropertyValue.StringValue(productId)
      ),
      WithEventProperties.EventProperty(
        "currency",
        WithEventProperties.EventPropertyValue.StringValue(currency)
      ),
      WithEventProperties.EventProperty(
        "precision",
        WithEventProperties.EventPropertyValue.IntValue(precision)
      ),
      WithEventProperties.EventProperty(
        "selectedFuelId",
        WithEventProperties.EventPropertyValue.StringValue(selectedFuelId)
      ),
      WithEventProperties.EventProperty(
        "poiId",
        WithEventProperties.EventPropertyValue.StringValue(poiId)
      )
    )
  }
}
