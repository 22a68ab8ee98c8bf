package com.cyvilio.native_tanktaler_android.core.common.firebase.analytics

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

/**
 * App-level analytics events sent through [AnalyticsTracker.trackEvent].
 */
sealed class AnalyticsEvent(name: String) : RydEvent(name) {
    /** A bottom-navigation tab was tapped (MainViewModel.tryPopNestedScreen). */
    data object AnalyticsScreen : AnalyticsEvent("analytics_screen")
}
