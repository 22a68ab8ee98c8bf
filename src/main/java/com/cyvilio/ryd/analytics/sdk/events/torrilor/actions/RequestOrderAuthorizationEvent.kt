/*
 * Logs an authorization request for an order as an event named "RequestOrderAuthorization",
 * passing authorizeDataType and userDetails through as string properties.
 */
package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties

data class RequestOrderAuthorizationEvent(
  val authorizeDataType: String,
  val userDetails: String) : RydEvent("RequestOrderAuthorization"), WithEventProperties {

  /**
   * userDetails is sent exactly as supplied, so whatever the caller puts in that string ends up
   * among the event's properties.
   */
  override val eventProperties: Set<WithEventProperties.EventProperty>
    get() {
    return setOf(
      WithEventProperties.EventProperty(
        "authorizeDataType",
        WithEventProperties.EventPropertyValue.StringValue(authorizeDataType)
      ),
      WithEventProperties.EventProperty(
        "userDetails",
        WithEventProperties.EventPropertyValue.StringValue(userDetails)
      )
    )
  }
}
