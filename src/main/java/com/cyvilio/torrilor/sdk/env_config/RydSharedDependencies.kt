/*
 * Holds singleton slots for collaborators set from outside, and @JvmStatic exposes each slot as a
 * static accessor for Java callers.
 */
package com.cyvilio.torrilor.sdk.env_config

import com.cyvilio.native_tanktaler_android.core.initializers.TorriLorLogger
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.TorriLorSharedPrefStorage
import com.cyvilio.ryd.analytics.sdk.RydAnalyticsTracker
import com.cyvilio.torrilor.api.core.utils.TorriLorApiHeadersProvider

/**
 * Dependencies shared with the SDK, supplied by the host application's initializer.
 **/
object RydSharedDependencies {

    /**
     * Reading logger or environment before assignment throws UninitializedPropertyAccessException,
     * unlike the nullable fields below, which start as null.
     */
    @JvmStatic
    lateinit var logger: TorriLorLogger

    @JvmStatic
    lateinit var environment: String

    @JvmStatic
    var headers: TorriLorApiHeadersProvider? = null

    @JvmStatic
    var sharedPrefStorage: TorriLorSharedPrefStorage? = null

    @JvmStatic
    var analyticsTracker: RydAnalyticsTracker? = null
}
