package com.cyvilio.torrilor.sdk.env_config

import com.cyvilio.native_tanktaler_android.core.initializers.TorriLorHeaders
import com.cyvilio.native_tanktaler_android.core.initializers.TorriLorLogger
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.TorriLorSharedPrefStorage
import com.cyvilio.ryd.analytics.tracking.RydAnalyticsTrackerImpl

/**
 * Dependencies shared with the SDK, supplied by the host application's initializer.
 **/
object RydSharedDependencies {

    @JvmStatic
    lateinit var logger: TorriLorLogger

    @JvmStatic
    lateinit var environment: String

    @JvmStatic
    lateinit var headers: TorriLorHeaders

    @JvmStatic
    lateinit var sharedPrefStorage: TorriLorSharedPrefStorage

    @JvmStatic
    lateinit var analyticsTracker: RydAnalyticsTrackerImpl
}
