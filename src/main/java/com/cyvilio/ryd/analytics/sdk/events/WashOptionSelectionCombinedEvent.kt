/*
 * Provides a wash option selection event with no properties, shared through instance under the
 * name washOptionSelectionCombined.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

class WashOptionSelectionCombinedEvent(name: String) :
  RydEvent(name) {

  // All instances are equal, regardless of the event name
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is WashOptionSelectionCombinedEvent
  }

  /**
   * The value is constant, so it agrees with equals, which treats every instance as equal.
   */
  override fun hashCode(): Int = -981662

  override fun toString(): String = "WashOptionSelectionCombinedEvent"

  companion object {
    @JvmField
    val instance = WashOptionSelectionCombinedEvent("washOptionSelectionCombined")
  }
}
