/*
 * Models an analytics event by its name; events that carry data also implement
 * WithEventProperties, whose set pairs each property name with a typed value wrapper such as
 * DoubleValue, IntValue, StringValue or BooleanValue.
 */
package com.cyvilio.ryd.analytics.sdk.base

open class RydEvent(
    val name: String,
) {
    interface WithEventProperties {
        val eventProperties: Set<EventProperty>

        abstract class EventPropertyValue<T : Any>(
            open val value: T,
        ) {
            data class DoubleValue(override val value: Double) : EventPropertyValue<Double>(value)

            data class IntValue(override val value: Int) : EventPropertyValue<Int>(value)

            data class StringValue(override val value: String) : EventPropertyValue<String>(value)

            data class BooleanValue(override val value: Boolean) : EventPropertyValue<Boolean>(value)
        }

        /**
         * Because this is a data class kept in a Set, two properties with the same name and an
         * equal value collapse into a single entry.
         */
        data class EventProperty(
            val name: String,
            val value: EventPropertyValue<*>,
        )
    }
}
