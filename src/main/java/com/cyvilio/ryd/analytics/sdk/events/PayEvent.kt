/*
 * Reports a payment-flow step whose event name is the action string itself, with action, the
 * current screen and each payFlowKeyValues entry as string properties. Only hashCode and toString
 * are overridden, so equality still compares all three constructor values.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data class PayEvent(val payFlowKeyValues: Map<*, *>, val action: String, val currentScreen: String): RydEvent(action),
  RydEvent.WithEventProperties{
  override val eventProperties: Set<RydEvent.WithEventProperties.EventProperty>
    get() {
      // Action and PayScreen come first, and map entries are appended after them.
      val list = mutableSetOf<RydEvent.WithEventProperties.EventProperty>(
        RydEvent.WithEventProperties.EventProperty(
          "Action",
          RydEvent.WithEventProperties.EventPropertyValue.StringValue(
            action
          )
        ),
        RydEvent.WithEventProperties.EventProperty(
          "PayScreen",
          RydEvent.WithEventProperties.EventPropertyValue.StringValue(
            currentScreen
          )
        )

      )

      // Every key and value is cast to String, so a map holding any other type or a null makes
      // this getter throw when the properties are read.
      payFlowKeyValues.forEach {
        list.add(
          RydEvent.WithEventProperties.EventProperty(
            it.key as String,
            RydEvent.WithEventProperties.EventPropertyValue.StringValue(
              it.value as String
            )
          )
        )
      }

      return list
    }

  // Hashes and prints action, currentScreen, then payFlowKeyValues
  override fun hashCode(): Int =
    payFlowKeyValues.hashCode() + (action.hashCode() * 31 + currentScreen.hashCode()) * 31

  override fun toString(): String =
    "PayEvent(action=$action, currentScreen=$currentScreen, payFlowKeyValues=$payFlowKeyValues)"
}
