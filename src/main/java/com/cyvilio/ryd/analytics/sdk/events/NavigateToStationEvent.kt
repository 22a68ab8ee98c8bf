/*
 * Describes an analytics event named NavigateToStation that carries the coordinates of the target
 * station.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class NavigateToStationEvent(val lat: Double, val lon: Double) : RydEvent("NavigateToStation"),
  RydEvent.WithEventProperties {

  /**
   * Rebuilt on each read; lat and lon are sent as double values under keys with the same names.
   */
  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() = setOf(
      RydEvent.WithEventProperties.EventProperty(
        "lat", RydEvent.WithEventProperties.EventPropertyValue.DoubleValue(
          lat
        )
      ),
      RydEvent.WithEventProperties.EventProperty(
        "lon", RydEvent.WithEventProperties.EventPropertyValue.DoubleValue(
          lon
        )
      ),
    )
}
