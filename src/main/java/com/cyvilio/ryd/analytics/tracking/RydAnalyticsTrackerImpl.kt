/*
 * Sends analytics events to Firebase Analytics and adds the device's latest known location to each
 * one. trackEvent hands the work to the application coroutine scope. There, getLastLocationValue
 * reads the location from the ScopeProvider and turns it into one text property, which is appended
 * after the event's own properties. Each property is then converted to a Firebase parameter
 * according to its value type, and the whole set is logged under the event's name.
 */
package com.cyvilio.ryd.analytics.tracking

import com.google.firebase.analytics.ParametersBuilder
import com.cyvilio.native_tanktaler_android.core.initializers.FirebaseProvider
import com.cyvilio.native_tanktaler_android.core.initializers.ScopeProvider
import com.cyvilio.ryd.analytics.sdk.RydAnalyticsTracker
import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue.BooleanValue
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue.DoubleValue
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue.IntValue
import com.cyvilio.ryd.analytics.sdk.base.RydEvent.WithEventProperties.EventPropertyValue.StringValue
import com.cyvilio.ryd.analytics.sdk.base.RydEventLocation
import kotlinx.coroutines.launch

class RydAnalyticsTrackerImpl(
    val firebaseProvider: FirebaseProvider,
    private val scopeProvider: ScopeProvider,
) : RydAnalyticsTracker {

    /**
     * Formats the location as "(latitude, longitude, REAL|MOCK)"; for example, a real fix at 52.5,
     * 13.4 gives "(52.5, 13.4, REAL)". With no location it returns "Unavailable".
     */
    private suspend fun getLastLocationValue(): String {
        val location = scopeProvider.getLatestLocation()

        return when (location) {
            is RydEventLocation.Available -> {
                val realOrMock = if (location.isMock) "MOCK" else "REAL"
                "(${location.latitude}, ${location.longitude}, $realOrMock)"
            }
            is RydEventLocation.Unavailable -> {
                "Unavailable"
            }
        }
    }

    override fun trackEvent(event: RydEvent) {
        // The call returns at once, while the location lookup (which suspends) and the logging run
        // later in the launched coroutine.
        scopeProvider.getApplicationCoroutineScope().launch {
            val eventName = event.name
            val eventProperties = buildList<WithEventProperties.EventProperty> {
                // Events without properties start from an empty list, so every logged event
                // carries at least the location parameter.
                addAll(if (event is WithEventProperties) event.eventProperties else emptySet())
            }.toMutableList()
            eventProperties.add(
                WithEventProperties.EventProperty(
                    name = "location",
                    value = WithEventProperties.EventPropertyValue.StringValue(getLastLocationValue()),
                )
            )

            val analytics = firebaseProvider.firebaseAnalytics.value
            analytics.logEvent(eventName, ParametersBuilder().apply {
                eventProperties.forEach { property ->
                    val name = property.name
                    // Booleans are sent as the strings "true" or "false", and Ints are widened to
                    // Long. If the event already has a property named "location", the appended one
                    // overwrites it, because Bundle keys are unique.
                    when (val value = property.value) {
                        is BooleanValue -> param(name, value.value.toString())
                        is DoubleValue -> param(name, value.value)
                        is IntValue -> param(name, value.value.toLong())
                        is StringValue -> param(name, value.value)
                    }
                }
            }.bundle)
        }
    }
}
