/*
 * Defines a closed set of analytics feature tags, each a singleton subclass that passes its label
 * to the SDK base class. Equality is by type and each subclass hashes to a fixed constant, so any
 * two instances of one subclass compare and hash alike.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.analytics

sealed class AnalyticsFeature(
    name: String
) : com.cyvilio.ryd.analytics.sdk.base.AnalyticsFeature(name) {

    class Filter private constructor() : AnalyticsFeature("Filter") {
        companion object {
            val instance: Filter = Filter()


        }

        override fun toString(): String = "Filter"
        override fun equals(other: Any?): Boolean = other is Filter
        override fun hashCode(): Int = 1026320124
    }

    class Payment private constructor() : AnalyticsFeature("Payment") {
        companion object {
            val instance: Payment = Payment()
        }
        override fun toString(): String = "Payment"
        override fun equals(other: Any?): Boolean = other is Payment
        override fun hashCode(): Int = 1819019010
    }
}
