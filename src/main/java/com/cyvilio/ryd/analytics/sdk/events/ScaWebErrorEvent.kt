/*
 * Reports a ScaWebError event that holds an error text and a numeric code, with the code kept as
 * an integer property.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class ScaWebErrorEvent(val errorDescription: String, val errorCode: Int) : RydEvent("ScaWebError"),
  RydEvent.WithEventProperties {

  /**
   * Rebuilt on each read; errorDescription is sent as a string value and errorCode as an int
   * value.
   */
  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() = setOf(
      RydEvent.WithEventProperties.EventProperty(
        "errorDescription", RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          errorDescription
        )
      ),
      RydEvent.WithEventProperties.EventProperty(
        "errorCode", RydEvent.WithEventProperties.EventPropertyValue.IntValue(
          errorCode
        )
      )
    )
}
