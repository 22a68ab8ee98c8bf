/*
 * Tests three parts of the map tab with real storage: restoring the stored camera in
 * MapCameraSettingsViewModel, the in-app review prompt after completed transactions, and
 * LocationAccess's step-by-step permission flow under Robolectric's shadow permissions. Before
 * each test, Koin starts with newsModule and a module that provides the dispatcher provider, a
 * NetworkClient named "networkClient", the in-memory database, an AppNavigator and
 * GetParamsUseCase. It stops after each test. The await helper idles the main looper and polls
 * until a condition holds or 10 s pass. It returns the last value even on timeout, so the
 * assertions that follow are what decide the outcome.
 */
package com.cyvilio.native_tanktaler_android.feature.map

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import com.cyvilio.location.access.IncrementalPermissionActivity
import com.cyvilio.location.access.LocationAccess
import com.cyvilio.location.access.model.LocationAccessLevel
import java.time.Duration
import org.robolectric.Robolectric
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.provider.FineLocationProvider
import com.cyvilio.location.provider.RydLocationProviderImpl
import com.cyvilio.native_tanktaler_android.core.common.coroutines.DefaultCoroutineDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.initializers.FirebaseAppInitializer
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.google.firebase.FirebaseApp
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.database.migrations.MIGRATIONS
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetParamsUseCase
import com.cyvilio.native_tanktaler_android.di.NetworkLogger
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetCameraSettingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveCameraBoundsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.StoreCameraSettingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapCameraSettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.news.di.newsModule
import com.cyvilio.native_tanktaler_android.feature.params.data.repository.ParamsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.rating.data.repository.UserRatingRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.HasPendingInAppReviewUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.MarkInAppReviewAsProvidedUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.PostponeInAppReviewUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.TrackCompletedTransactionUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.InAppReviewViewModel
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.intent.InAppReviewIntent
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.network.common.NetworkClient
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** The kept camera, the review prompt and the step-by-step location permission, as the app builds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapTabsTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A new empty in-memory database for each test instance. It is also registered in Koin below.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, RydDatabase::class.java)
        .addMigrations(*MIGRATIONS).allowMainThreadQueries().build()
    /**
     * One ApplicationStorage read and written by the camera use cases, the rating repository and
     * RydStorage.
     */
    private val storage = ApplicationStorage(context, DefaultCoroutineDispatcherProvider)

    @Before
    fun startApp() {
        // Only when no Firebase app exists yet in this process.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseAppInitializer().create(context)
        startKoin {
            modules(newsModule, module {
                single<CoroutinesDispatcherProvider> { DefaultCoroutineDispatcherProvider }
                // The qualifier must match the get(named("networkClient")) call below, or Koin
                // cannot resolve the client.
                single(named("networkClient")) { NetworkClient(baseUrl = null, logger = NetworkLogger()) }
                single { db }
                single { AppNavigator(AnalyticsTracker()) }
                // The unqualified get() is resolved by Koin from the parameter's type among the
                // singles of this module and newsModule.
                single { GetParamsUseCase(ParamsRepositoryImpl(get(named("networkClient")), get(), RydStorage(context, Util.objectMapper(), storage))) }
            })
        }
    }

    @After
    fun stopApp() = stopKoin()

    /**
     * Nothing stored gives the Germany default. After a store, a new view model restores that
     * camera.
     */
    @Test
    fun mapReopensWhereTheCameraWasLeft() = runBlocking {
        val location = RydLocationProviderImpl(FineLocationProvider())
        // With done always true, await idles the looper once, calls read once and returns that
        // view model.
        assertEquals(MapCameraSettings.Germany, await({
            MapCameraSettingsViewModel(SaveCameraBoundsUseCase(storage), StoreCameraSettingsUseCase(storage), GetCameraSettingsUseCase(storage), location)
        }) { true }.cameraSettings)

        // 52.52, 13.39 at zoom 14 is saved as the kept camera.
        StoreCameraSettingsUseCase(storage)(MapCameraSettings.Stored(52.52, 13.39, 14.0))
        val reopened = MapCameraSettingsViewModel(SaveCameraBoundsUseCase(storage), StoreCameraSettingsUseCase(storage), GetCameraSettingsUseCase(storage), location)

        // Polls until loading the stored settings has replaced the default.
        val camera = await({ reopened.cameraSettings }) { it is MapCameraSettings.Stored }
        // A delta of 0.0 asks for an exact match of the stored value.
        assertEquals(52.52, camera.lat, 0.0)
        assertEquals(14.0, camera.zoom, 0.0)
    }

    /**
     * The first completed transaction leaves no prompt. The second raises one, and postponing
     * clears it.
     */
    @Test
    fun reviewIsAskedAfterTwoCompletedPaymentsAndPostponed() = runBlocking {
        val repository = UserRatingRepositoryImpl(storage)
        val hasPending = HasPendingInAppReviewUseCase(repository)
        val viewModel = InAppReviewViewModel(hasPending, PostponeInAppReviewUseCase(repository), MarkInAppReviewAsProvidedUseCase(repository))
        // Keeps a collector on hasPendingReview for the whole test, on the main scope whose work
        // await runs by idling the looper.
        viewModel.hasPendingReview.launchIn(MainScope())
        val track = TrackCompletedTransactionUseCase(repository, hasPending)

        track()
        // After one idle, the flag must still be false after a single transaction.
        assertFalse(await({ viewModel.hasPendingReview.value }) { true })
        track()
        assertTrue(await({ viewModel.hasPendingReview.value }) { it })

        // Postponing should turn the pending flag back to false. await polls until it does.
        viewModel.onIntent(InAppReviewIntent.OnPostPoneClick)
        assertFalse(await({ viewModel.hasPendingReview.value }) { !it })
    }

    /**
     * Both location permissions start denied, so LocationAccess must ask for them step by step.
     */
    @Test
    fun locationAccessAsksForTheForegroundPermissionThenSendsABlockedOneToTheSettings() {
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Refreshes access from the host and idles so the request activity is started. It then
        // builds that activity from the host's next started intent.
        fun asking(): IncrementalPermissionActivity {
            LocationAccess.refreshAccess(host)
            shadowOf(Looper.getMainLooper()).idle()
            return Robolectric.buildActivity(IncrementalPermissionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        }

        // denied at once, as the system answers for a permission the user blocked: the next step opens the app's settings
        val request = asking()
        // The first step asks only for fine location.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(request).lastRequestedPermission.requestedPermissions.toList())
        // Delivers a denial through the activity's result callback. The idle that follows lets
        // LocationAccess update its level.
        request.onRequestPermissionsResult(1337, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LocationAccessLevel.BlockedForeground, LocationAccess.accessLevel.value)
        // The next refresh starts a new IncrementalPermissionActivity, which now opens the app's
        // system settings for a result.
        val settings = asking()
        val opened = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)

        // granted there: foreground access; background, left blocked by that quick denial, is the settings' next step
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Moves the main looper's clock 5 s ahead, running any task posted with a delay up to
        // then, before the settings page returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // RESULT_CANCELED is delivered, so the new level comes from the granted permissions rather
        // than from a result code.
        shadowOf(settings).receiveResult(opened, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LocationAccessLevel.BlockedBackground, LocationAccess.accessLevel.value)
        // Once it has handled the settings result, the activity finishes itself.
        assertTrue(settings.isFinishing)
    }

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Port 0 picks a free port, and the system property records the URL the stub got.
            backend = TestBackend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
