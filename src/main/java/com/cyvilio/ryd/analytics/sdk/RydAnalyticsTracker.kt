package com.cyvilio.ryd.analytics.sdk

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

/**
 * Sends the app's analytics events.
 */
interface RydAnalyticsTracker {
    fun trackEvent(event: RydEvent)
}
