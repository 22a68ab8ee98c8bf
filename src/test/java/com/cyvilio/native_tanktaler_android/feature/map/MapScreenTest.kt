/*
 * Runs the map tab's view models against a stub backend that the whole class shares. The backend
 * starts once per class, and the pay SDK is pointed at it. Before each test, both location
 * permissions are granted and the shell app starts, building the view models from Koin. Each test
 * then moves the camera or posts a GPS fix, polls with await until the state matches, and asserts
 * on that state. Koin stops after each test, so the next test starts from a fresh graph.
 */
package com.cyvilio.native_tanktaler_android.feature.map

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.startShellApp
import com.cyvilio.native_tanktaler_android.feature.map.domain.usecase.SaveUserFilterPreferencesUseCase
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapMessage
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapScreenState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.TorriLorNavigationEvent
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.torrilor.api.core.utils.TorriLorApiHeadersProvider
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** The map tab's view models as the app's Koin modules build them: stations around the camera, nearby pay, centre on me. */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The system LocationManager, whose Robolectric shadow standAt feeds with simulated fixes.
     */
    private val locationManager = context.getSystemService(LocationManager::class.java)

    @Before
    fun startApp() {
        // Granted before startShellApp, so every test starts with location already allowed.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        startShellApp()
    }

    @After
    fun stopApp() = stopKoin()

    /**
     * Posts a GPS fix stamped with the current time through the shadow LocationManager, so any
     * location listener gets it.
     */
    private fun standAt(lat: Double, lon: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
        })
    }

    /**
     * Polls uiState until done holds and returns the state that matched.
     */
    private fun PoisMapViewModel.awaitState(done: (MapScreenState) -> Boolean) = await({ uiState.value }, done)

    @Test
    fun stationsAroundTheCameraBecomeMarkersWithPriceFlyouts() {
        val viewModel = getKoin().get<PoisMapViewModel>()

        viewModel.onMapIdle(camera(52.525, 13.39, 0.02))

        // Waits for both conditions together, so the assertions read a finished load rather than a
        // partial one.
        val state = viewModel.awaitState { it.pois.isNotEmpty() && !it.isLoading }
        assertEquals(setOf("poi-fuel-1", "poi-fuel-2", "poi-wash-1"), state.pois.map { it.id }.toSet())
        assertFalse(state.isZoomedOut)
        assertFalse(state.showNoStationsOnScreen)
        assertTrue(state.pois.first { it.id == "poi-fuel-1" }.hasFuel)
    }

    @Test
    fun zoomedOutMapAsksToZoomInAndLoadsNothing() {
        val viewModel = getKoin().get<PoisMapViewModel>()

        // The same centre as the previous test, but with 2.0 instead of 0.02 as the third value,
        // which the assertions show counts as zoomed out.
        viewModel.onMapIdle(camera(52.525, 13.39, 2.0))

        val state = viewModel.awaitState { it.isZoomedOut }
        assertTrue(state.isZoomedOut)
        // The pause gives a late load time to arrive, and awaitState { true } then reads the
        // current state at once; an empty list shows that nothing was fetched.
        Thread.sleep(300)
        assertTrue(viewModel.awaitState { true }.pois.isEmpty())
    }

    @Test
    fun nearbyButtonOpensThePayFlowOnlyAtAFastLaneStation() {
        val viewModel = getKoin().get<PoisMapViewModel>()
        val location = DeviceLocationViewModel(getKoin().get())

        viewModel.onNearbyPoisClick()
        // With no fix posted yet, the click yields the no-stations message and no pay navigation.
        assertEquals(StateEvent.Triggered(MapMessage.NoNearbyStations), viewModel.uiState.value.processMessageEvent)

        standAt(52.52, 13.388)
        // The fix is posted first, so the first update after startUpdates can be the Available
        // state the next line waits for.
        location.startUpdates()
        assertTrue(await({ location.state.value }) { it is DeviceLocationState.Available } is DeviceLocationState.Available)
        // The camera is moved only once a position is available, and the test then waits until the
        // state reports the user near a station.
        viewModel.onMapIdle(camera(52.52, 13.388, 0.02))
        val near = viewModel.awaitState { it.isUserNearAStation }
        assertTrue(near.isUserNearAStation)
        viewModel.onNearbyPoisClick()

        // This cast throws if the click triggered no navigation event, which fails the test.
        val event = viewModel.uiState.value.processTorriLorNavigationEvent as StateEvent.Triggered
        assertEquals("poi-fuel-1", (event.content as TorriLorNavigationEvent.SinglePoi).pumpInfo.poiId)
    }

    @Test
    fun listTabsSortTheChosenFuelByPriceAndByDistance() {
        val koin = getKoin()
        // Saves diesel as the chosen fuel before the list view model is built, so the list sorts
        // by that fuel.
        SaveUserFilterPreferencesUseCase(koin.get()).saveFilterPreferences(listOf(FilterSelectionEntity(0, "diesel", true)))
        val viewModel = koin.get<PoiListViewModel> { parametersOf(SavedStateHandle()) }

        // no fix yet: the list says so; with location on it loads on the first fix, as the list route does
        viewModel.fetchPoiList()
        assertFalse(await({ viewModel.state.value }) { !it.isLocationAvailable }.isLocationAvailable)
        // The listener is registered before the fix arrives, so the fix itself triggers the load.
        viewModel.refreshLocation(koin.get<DeviceLocationViewModel>(), locationEnabled = true)
        standAt(52.52, 13.388)

        val state = await({ viewModel.state.value }) { it.closest.size == 3 }
        assertTrue(state.isLocationAvailable)
        // The two orders differ: poi-fuel-2 comes first by price, while poi-fuel-1 comes first by
        // distance.
        assertEquals(listOf("poi-fuel-2", "poi-fuel-1", "poi-wash-1"), state.cheapest.map { it.id })
        assertEquals(listOf("poi-fuel-1", "poi-fuel-2", "poi-wash-1"), state.closest.map { it.id })
    }

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // One backend serves every test in the class and is stopped in stopBackend.
            backend = TestBackend.start()
            // As the app's TorriLor initializer does: the pay SDK talks to the same backend.
            RydSharedDependencies.environment = backend.baseUrl()
            RydSharedDependencies.headers = object : TorriLorApiHeadersProvider {
                override fun initializerHeaders() = emptyMap<String, String>()
                override fun headerSource() = "android"
            }
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
