/*
 * Tests the map's station use cases and the station details view model against a BackendStub
 * started once for the class, whose base URL TestBackend.start puts in the "ryd.backend.url"
 * system property. Each test builds the real PoisRepository over an in-memory Room database and a
 * NetworkClient made with a null baseUrl. It then calls one use case or view model directly and
 * checks the ids, order or fields of the result. Koin holds only the RydStorage singleton and is
 * started before and stopped after every test, so each test begins with a new container.
 */
package com.cyvilio.native_tanktaler_android.feature.map

import android.app.Application
import android.location.Location
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.location.provider.FineLocationProvider
import com.cyvilio.location.provider.RydLocationProviderImpl
import com.cyvilio.native_tanktaler_android.core.common.coroutines.DefaultCoroutineDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.initializers.FirebaseAppInitializer
import com.cyvilio.native_tanktaler_android.core.database.migrations.MIGRATIONS
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.usecases.GetNearbyPoisUseCase
import com.cyvilio.native_tanktaler_android.di.NetworkLogger
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvFilterPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoisPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.UserLocation
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.ApplyFiltersOnPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.FilterPoisByVisibleRegionUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetCameraBoundsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetMapPoisUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetMatchingPoiProductOfferingsUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.GetPoiListItemUseCase
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.LoadUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.data.repository.PoisRepository
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.FilterNearbyTorriLorPoiCollectionUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetPoiCollectionWithCalculatedDistanceUseCase
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.network.common.NetworkClient
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.koin.core.context.startKoin
import org.koin.dsl.module
import stubs.backend.BackendStub

/** Stations around the camera, details, the list and the nearby pay station, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapStationsTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance for each test method, so every test gets its own empty in-memory
     * database. allowMainThreadQueries lets the DAO run on the thread that runs runBlocking.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, RydDatabase::class.java)
        .addMigrations(*MIGRATIONS).allowMainThreadQueries().build()
    /**
     * The single repository that every use case and view model in these tests reads through.
     */
    private val repository = PoisRepository(
        NetworkClient(baseUrl = null, logger = NetworkLogger()), db.poiDao, DefaultCoroutineDispatcherProvider
    )
    /**
     * Shared by RydStorage and by GetCameraBoundsUseCase in the list test.
     */
    private val applicationStorage = ApplicationStorage(context, DefaultCoroutineDispatcherProvider)
    /**
     * Kotlin runs initializers in declaration order, so Firebase is set up before RydStorage is
     * built below. The isEmpty check skips setup when a Firebase app already exists in this
     * process.
     */
    init {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseAppInitializer().create(context)
    }
    private val storage = RydStorage(context, Util.objectMapper(), applicationStorage)

    /**
     * Runs before each test, after the fields above exist, so the module can hand out this
     * instance's storage.
     */
    @Before
    fun startKoin() {
        // Session reads the app's storage from Koin.
        startKoin { modules(module { single { storage } }) }
    }

    /**
     * startKoin throws if a container is already running, so the next test's startKoin needs this
     * stop.
     */
    @After
    fun stopKoin() = org.koin.core.context.stopKoin()

    /**
     * The provider name "test" is only a label. Only latitude and longitude are set.
     */
    private fun location(lat: Double, lon: Double) = Location("test").apply {
        latitude = lat
        longitude = lon
    }

    /**
     * Berlin at zoom 14 should get the class's fuel and wash stations for FUEL and only the EV
     * station for EV. Munich should get nothing.
     */
    @Test
    fun mapLoadsFuelOrEvStationsAroundTheCamera() = runBlocking {
        val getMapPois = GetMapPoisUseCase(repository)
        val berlin = MapCameraProperties(LatLng(52.52, 13.39), 14.0)

        // The cast throws ClassCastException if the use case returns anything but Success, and
        // that failure fails the test.
        val fuel = (getMapPois(berlin, MapType.FUEL) as RydResult.Success).data
        assertEquals(setOf("poi-fuel-1", "poi-fuel-2", "poi-wash-1"), fuel.gasStations!!.map { it.id }.toSet())
        assertTrue(fuel.evStations.isNullOrEmpty())

        val ev = (getMapPois(berlin, MapType.EV) as RydResult.Success).data
        assertEquals(listOf("poi-ev-1"), ev.evStations!!.map { it.id })
        // an EV offering, with its price and plug details, can be put in an intent or bundle
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(ev.evStations!!.single().productOfferings!!.first { it.details != null })

        // Same zoom, but the centre is hundreds of kilometres from Berlin, so toPoiList must come
        // back empty.
        val munich = (getMapPois(MapCameraProperties(LatLng(48.13, 11.57), 14.0), MapType.FUEL) as RydResult.Success).data
        assertTrue(munich.toPoiList().isEmpty())
    }

    @Test
    fun stationDetailsShowBrandAddressAndOpeningHours() = runBlocking {
        // The view model takes the station id from the SavedStateHandle entry "poiId", as the
        // details route passes it.
        val viewModel = PoiDetailsViewModel(
            PoiDetailsInteractor(repository),
            RydLocationProviderImpl(FineLocationProvider()),
            AnalyticsTracker(),
            SavedStateHandle(mapOf("poiId" to "poi-fuel-1")),
        )

        // Waits for the first state that is not Loading. It throws TimeoutCancellationException
        // after 10 s, which fails the test.
        val data = withTimeout(10_000) { viewModel.uiState.first { it !is PoiDetailsUIState.Loading } }

        val details = (data as PoiDetailsUIState.Data).poiDetailsEntity
        assertEquals("Aral", details.brand)
        assertEquals("Friedrichstrasse 100, 10117 Berlin", details.poiAddress)
        // The backend's opening hours for this station give seven entries.
        assertEquals(7, details.openingHours.size)
        assertTrue(details.hasFuel)
    }

    @Test
    fun listIsSortedByDistanceAndKeepsOnlyStationsWithTheChosenFuel() = runBlocking {
        // The list pipeline: load, add distances, keep what the camera bounds allow, apply the
        // filters, and match product offerings.
        val getPoiList = GetPoiListItemUseCase(
            repository,
            GetPoiCollectionWithCalculatedDistanceUseCase(),
            FilterPoisByVisibleRegionUseCase(GetCameraBoundsUseCase(applicationStorage)),
            ApplyFiltersOnPoisUseCase(),
            GetMatchingPoiProductOfferingsUseCase(),
        )
        // Only diesel counts, EV is off and wash stations stay in, so poi-ev-1 is dropped and
        // poi-wash-1 is kept.
        val preferences = PoisPreferences(EvFilterPreferences(), setOf("diesel"), isEvEnabled = false, showWashStations = true)

        // The user stands at Shell's spot. Aral at 52.52, 13.388 is about 0.009° north and 0.013°
        // east away, roughly 1.0 km and 0.8 km, so about 1.3 km.
        val items = (getPoiList(UserLocation(52.529, 13.401), false, preferences) as RydResult.Success).data

        // Nearest first: Shell, then Aral, then the wash station.
        assertEquals(listOf("poi-fuel-2", "poi-fuel-1", "poi-wash-1"), items.map { it.id })
        val distances = items.map { it.location.distance!! }
        // Checks the order itself, whatever the exact distances are.
        assertEquals(distances.sorted(), distances)
    }

    @Test
    fun nearbyPayStationIsOnlyAnOnlineFastLaneStationWithinReach() = runBlocking {
        // Nearby search reads the user's filter preferences from storage and keeps only TorriLor
        // stations.
        val getNearbyPois = GetNearbyPoisUseCase(
            repository, LoadUserFilterPreferencesUseCase(storage), FilterNearbyTorriLorPoiCollectionUseCase()
        )

        // Standing at Aral with no previous location gives exactly that station.
        val atAral = (getNearbyPois(location(52.52, 13.388), null) as RydResult.Success).data
        assertEquals(listOf("poi-fuel-1"), atAral.map { it.id })
        assertTrue(atAral.single().isTorriLor)

        // Shell (no fast lane) is next to this spot, Aral is a kilometre away.
        val atShell = (getNearbyPois(location(52.529, 13.401), location(52.52, 13.388)) as RydResult.Success).data
        assertTrue(atShell.isEmpty())
    }

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Port 0 lets the stub pick a free port. The system property then carries the real
            // URL.
            backend = TestBackend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
