/*
 * Builds a RydAnalyticsTrackerImpl and installs it as RydAnalytics.tracker, handing it two
 * anonymous adapters. One gives access to Firebase Analytics and turns on collection as soon as
 * the adapter is built. The other takes the location provider and the named application coroutine
 * scope from Koin and turns the latest location into a RydEventLocation. The declared dependencies
 * make FirebaseApp and Koin start first, which the Firebase call and the Koin lookups need.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.S
import androidx.core.content.ContextCompat
import androidx.startup.Initializer
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.ryd.BackendEnvironment
import com.cyvilio.ryd.analytics.RydAnalytics
import com.cyvilio.ryd.analytics.sdk.base.RydEventLocation
import com.cyvilio.ryd.analytics.tracking.RydAnalyticsTrackerImpl
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RydAnalyticsInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        val firebaseAnalyticsProvider = object : FirebaseProvider {
            // The lazy wrapper gives no deferral here, because init reads its value right away and
            // so creates Firebase.analytics while the object is being built.
            override val firebaseAnalytics = lazy { Firebase.analytics }

            init {
                BackendEnvironment.defaultEnvironment
                firebaseAnalytics.value.setAnalyticsCollectionEnabled(true)
            }
        }

        val locationProvider = object : KoinComponent, ScopeProvider {
            // Koin's inject resolves on first use, so nothing is looked up until the tracker calls
            // one of these methods.
            private val locationProvider by inject<RydLocationProvider>()
            // A Koin definition qualified with the name "applicationCoroutineScope" must exist, or
            // the first call to getApplicationCoroutineScope fails.
            private val applicationScope by inject<CoroutineScope>(
                qualifier = named("applicationCoroutineScope")
            )

            override fun getApplicationCoroutineScope(): CoroutineScope = applicationScope

            override suspend fun getLatestLocation(): RydEventLocation {
                val hasAccessCoarseLocationPermission =
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                val hasAccessFineLocationPermission =
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                // Either the coarse or the fine permission is enough; with neither, Unavailable is
                // returned and the location provider is never called.
                if (!hasAccessCoarseLocationPermission && !hasAccessFineLocationPermission) {
                    return RydEventLocation.Unavailable
                }

                // FineLocation.Available and FineLocation.NotAccurate both become
                // RydEventLocation.Available with the same fields, so accuracy is not passed on;
                // any other result gives Unavailable.
                return locationProvider.getLatestLocation().let {
                    when(it) {
                        is FineLocation.Available -> it.location.run {
                            // From API 31 (S) the Location.isMock property is read, and on older
                            // versions isFromMockProvider is read instead.
                            RydEventLocation.Available(
                                latitude = latitude,
                                longitude = longitude,
                                isMock = if (SDK_INT >= S) isMock else isFromMockProvider,
                            )
                        }
                        is FineLocation.NotAccurate -> it.location.run {
                            RydEventLocation.Available(
                                latitude = latitude,
                                longitude = longitude,
                                isMock = if (SDK_INT >= S) isMock else isFromMockProvider,
                            )
                        }
                        else -> return RydEventLocation.Unavailable
                    }
                }
            }
        }

        // The tracker is assigned only after both adapters exist.
        RydAnalytics.tracker = RydAnalyticsTrackerImpl(
            firebaseProvider = firebaseAnalyticsProvider,
            scopeProvider = locationProvider,
        )
    }

    override fun dependencies() = listOf(FirebaseAppInitializer::class.java, KoinInitializer::class.java)
}
