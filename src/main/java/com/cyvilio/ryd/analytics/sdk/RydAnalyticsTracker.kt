package com.cyvilio.ryd.analytics.sdk

/**
 * Declares no members; callers rely only on the type.
 */
interface RydAnalyticsTracker
