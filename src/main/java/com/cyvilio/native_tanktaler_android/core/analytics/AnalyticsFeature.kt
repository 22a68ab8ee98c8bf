/*
 * Fixed set of feature labels; AnalyticsTracker sends each featureName, exactly as written, as the
 * Feature parameter of logged events.
 */
package com.cyvilio.native_tanktaler_android.core.analytics

sealed class AnalyticsFeature(val featureName: String) {
    object EasyPark : AnalyticsFeature("EasyPark")
    object AppReview : AnalyticsFeature("appReview")
    object Events : AnalyticsFeature("Events")
    object Sponsors : AnalyticsFeature("Sponsor")
    object Filter : AnalyticsFeature("Filter")
    object Payment : AnalyticsFeature("Payment")
}
