/*
 * Wraps the analytics SDK tracker behind typed helpers: each method builds one SDK event from its
 * arguments and hands it to the same lazily fetched tracker. Nullable strings and maps are turned
 * into empty values before the event is built, so callers may pass null for those fields.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.analytics

import com.cyvilio.native_tanktaler_android.core.analytics.FirebaseScreenName
import com.cyvilio.ryd.analytics.RydAnalytics
import com.cyvilio.ryd.analytics.sdk.RydAnalyticsTracker
import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.ryd.analytics.sdk.events.ButtonClickEvent
import com.cyvilio.ryd.analytics.sdk.events.ImplicitEvent
import com.cyvilio.ryd.analytics.sdk.events.PayEvent
import com.cyvilio.ryd.analytics.sdk.events.RouteEvent
import com.cyvilio.ryd.analytics.sdk.events.ScreenEvent

class AnalyticsTracker {
    /**
     * The SDK tracker is fetched on first use rather than at construction, and that instance is
     * then reused for every later call.
     */
    private val trackerLazy: Lazy<RydAnalyticsTracker> =
        lazy { RydAnalytics.getTracker() }

    val tracker: RydAnalyticsTracker get() = trackerLazy.value

    fun trackEvent(eventName: String) {
        tracker.trackEvent(RydEvent(eventName))
    }

    fun trackEvent(event: RydEvent) {
        tracker.trackEvent(event)
    }

    fun trackScreen(name: FirebaseScreenName) {
        tracker.trackEvent(ScreenEvent(name.screenName))
    }

    fun trackPayment(payFlowKeyValues: Map<String, String>?, name: String?, currentScreen: String) {
        tracker.trackEvent(PayEvent(payFlowKeyValues.orEmpty(), name.orEmpty(), currentScreen))
    }

    /**
     * Only the Payment feature is accepted, so click events carry no other feature tag.
     */
    fun trackButtonClick(feature: AnalyticsFeature.Payment) {
        tracker.trackEvent(ButtonClickEvent(feature))
    }

    fun trackImplicit(feature: AnalyticsFeature, name: String?, value: String) {
        tracker.trackEvent(ImplicitEvent(feature, name.orEmpty(), value))
    }

    fun trackRoute(route: String){
        tracker.trackEvent(RouteEvent(route))
    }
}
