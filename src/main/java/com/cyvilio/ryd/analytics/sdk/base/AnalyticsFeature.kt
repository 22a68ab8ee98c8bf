/*
 * Base type for analytics features, each identified by the name string its subclass passes in.
 */
package com.cyvilio.ryd.analytics.sdk.base

abstract class AnalyticsFeature constructor(
    val name: String,
)
