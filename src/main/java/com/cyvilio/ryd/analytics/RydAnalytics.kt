/*
 * Holds one process-wide tracker that callers must assign before calling getTracker, which throws
 * IllegalStateException with a message while the field is still null.
 */
package com.cyvilio.ryd.analytics

import com.cyvilio.ryd.analytics.tracking.RydAnalyticsTrackerImpl

abstract class RydAnalytics {
    companion object {
        @JvmField
        var tracker: RydAnalyticsTrackerImpl? = null

        @JvmStatic
        fun getTracker(): RydAnalyticsTrackerImpl =
            checkNotNull(tracker) { "You must register tracker first" }
    }
}
