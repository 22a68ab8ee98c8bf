/*
 * Runs once at app startup through androidx.startup and fills the static properties of
 * RydSharedDependencies with the logger, base URL, headers, preference storage and analytics
 * tracker that the SDK reads. The headers object receives this initializer and reads
 * apiHeaderValues from it each time headers are built. The dependencies list makes Koin and
 * analytics start first, so the injection and RydAnalytics.tracker have values when create runs.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import androidx.startup.Initializer
import com.cyvilio.common.api.ApiHeaderValuesProvider
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.di.BaseTorriLorUrlProvider
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.TorriLorSharedPrefStorage
import com.cyvilio.ryd.BackendEnvironment
import com.cyvilio.ryd.analytics.RydAnalytics
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * This initializer provides domain specific common dependencies to domain SDKs
 */
class TorriLorDependenciesInitializer : Initializer<Unit>, KoinComponent {
    /**
     * Lazy Koin injection, resolved on first access, which needs Koin to be started before any
     * headers are built.
     */
    internal val apiHeaderValues: ApiHeaderValuesProvider by inject()

    override fun create(context: Context) {
        // A blank base URL from the provider is replaced by the backend setting, so the SDK never
        // gets an empty environment.
        val environmentBaseUrl = BaseTorriLorUrlProvider.baseUrl.takeUnless { it.isBlank() } ?: BackendEnvironment.baseUrl
        val sharedPrefStorage = TorriLorSharedPrefStorage(context = context)
        val headers = TorriLorApiHeaders(initializer = this)
        val logger = TorriLorLogger()
        val analyticsTracker = RydAnalytics.tracker

        RydSharedDependencies.logger = logger
        RydSharedDependencies.environment = environmentBaseUrl
        RydSharedDependencies.headers = headers
        RydSharedDependencies.sharedPrefStorage = sharedPrefStorage
        RydSharedDependencies.analyticsTracker = analyticsTracker
    }

    /**
     * androidx.startup runs these two initializers before create.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(KoinInitializer::class.java, RydAnalyticsInitializer::class.java)
    }
}
