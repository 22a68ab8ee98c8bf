/*
 * Reports a washOptionSelected event that names the chosen wash package by product id and package
 * name, both sent as string properties.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class WashPackageSelectedEvent(val productId: String, val packageName: String) : RydEvent("washOptionSelected"),
  RydEvent.WithEventProperties {

  /**
   * Rebuilt on each access; the keys are literals, so renaming a field leaves the sent keys
   * unchanged.
   */
  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() = setOf(
      RydEvent.WithEventProperties.EventProperty(
        "productId", RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          productId
        )
      ),
      RydEvent.WithEventProperties.EventProperty(
        "packageName", RydEvent.WithEventProperties.EventPropertyValue.StringValue(
          packageName
        )
      ),
    )

}
