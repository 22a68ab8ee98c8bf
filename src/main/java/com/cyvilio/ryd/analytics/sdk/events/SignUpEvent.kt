/*
 * Reports a sign_up event and stores registerMethod under the key method rather than under its own
 * property name.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class SignUpEvent(val registerMethod: String) : RydEvent("sign_up"),
  RydEvent.WithEventProperties {

  /**
   * Recomputed from registerMethod on every read.
   */
  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() = setOf(
      RydEvent.WithEventProperties.EventProperty(
        "method",
        RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          registerMethod)
      )
    )
}
