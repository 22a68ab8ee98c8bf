package com.cyvilio.native_tanktaler_android.feature.map

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterComponentType
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationButtonTapAction
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationState
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvFilterPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvPlugOutput
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.FilterPreferenceSection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.FilterSelection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterSections
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * The map's toggle, filter, locate-me and history tab in the started app (guest session, the
 * app's Koin modules); one class per job, as the app starts once per JVM.
 */
@RunWith(RobolectricTestRunner::class)
abstract class MapAppStart {

    protected val context = ApplicationProvider.getApplicationContext<Application>()
    protected lateinit var main: MainActivity
    protected val koin get() = GlobalContext.get()

    @Before
    fun start() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val next = Screens.runUntilIdle(Screens.launch())!!
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.runUntilIdle(main)
    }

    @After
    fun stop() = stopKoin()

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = TestBackend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}

class MapFilterTest : MapAppStart() {

    private fun PoisMapViewModel.flyout(id: String, type: MapType) =
        await({ uiState.value }) { s -> s.mapMode.mapType == type && !s.isLoading && s.pois.any { it.id == id } }
            .pois.first { it.id == id }.flyout

    private fun PoiFilterViewModel.sections() =
        await({ uiState.value.sections }) { it is PoiFilterSections.Success && it.sections.isNotEmpty() }
            .let { (it as PoiFilterSections.Success).sections }

    @Test
    fun quickToggleSwitchesFuelAndEvAndTheFilterFollowsIt() {
        val map = koin.get<PoisMapViewModel>()
        val filter = koin.get<PoiFilterViewModel> { parametersOf(SavedStateHandle()) }
        val storage = koin.get<RydStorage>()
        val cam = camera(52.525, 13.39, 0.02)

        // fuel mode: the account's fuel section, translated for Germany; the saved fuel prices the map's flyouts
        val fuel = filter.sections().single() as FilterPreferenceSection.CustomSingleSelect
        assertEquals(listOf("Super E5", "Super E10", "Diesel"), fuel.options.map { it.label })
        filter.onIntent(FilterIntent.OnFeatureOptionSelected(FilterSelection(0, FilterComponentType.SINGLE_SELECT_FUEL, "super_e10")))
        await({ filter.editableFilterFlow().value.accountFeatureFilterSelections }) { !it.isNullOrEmpty() }
        filter.onIntent(FilterIntent.OnSaveClick)
        await({ runBlocking { storage.loadFilterPreferences() } }) { !it.isNullOrEmpty() }
        map.onMapIdle(cam)
        assertEquals(1.739, (map.flyout("poi-fuel-1", MapType.FUEL) as PoiFlyoutEntity.Fuel).unitPrice!!.amount!!.toDouble(), 1e-9)

        // EV mode: the map shows chargers and the filter turns to plug and power
        map.onQuickFilterIntent(MapIntent.QuickFilter.OnShowEvStationsSelected(cam))
        assertEquals(0.49, (map.flyout("poi-ev-1", MapType.EV) as PoiFlyoutEntity.Ev).unitPrice.amount!!.toDouble(), 1e-9)
        assertTrue(await({ filter.sections() }) { it.first() is FilterPreferenceSection.EvPlugOutput }.size == 2)
        filter.onIntent(FilterIntent.OnEvPlugOutputSelected(EvPlugOutput.FIFTY_OR_MORE))
        filter.onIntent(FilterIntent.OnEvPlugTypeToggle(ProductGroup.EV_CCS))
        await({ filter.editableFilterFlow().value.evFilterSelection?.plugTypes }) { !it.isNullOrEmpty() }
        filter.onIntent(FilterIntent.OnSaveClick)
        val saved = EvFilterPreferences(EvPlugOutput.FIFTY_OR_MORE, listOf(ProductGroup.EV_CCS))
        assertEquals(saved, await({ runBlocking { storage.loadEvFilterPreferences() } }) { it == saved })

        // back to fuel and to EV again: the 22 kW type 2 plug no longer sets the price
        map.onQuickFilterIntent(MapIntent.QuickFilter.OnShowFuelStationsSelected(cam))
        map.flyout("poi-fuel-1", MapType.FUEL)
        map.onQuickFilterIntent(MapIntent.QuickFilter.OnShowEvStationsSelected(cam))
        assertEquals(0.69, (map.flyout("poi-ev-1", MapType.EV) as PoiFlyoutEntity.Ev).unitPrice.amount!!.toDouble(), 1e-9)
    }
}

class MapLocateTest : MapAppStart() {

    @Test
    fun locateMeAsksForThePermissionThenCentresOnTheDevice() {
        val locationManager = context.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.52
            longitude = 13.388
            time = System.currentTimeMillis()
        })
        val location = koin.get<DeviceLocationViewModel>()
        location.startUpdates()
        await({ location.state.value }) { it is DeviceLocationState.Available }

        location.onDeviceLocationButtonTapped()

        val event = await({ location.tapEvents.value }) { it is StateEvent.Triggered }
        assertEquals(StateEvent.Triggered(DeviceLocationButtonTapAction.CenterMapOnLocation(lat = 52.52, lon = 13.388)), event)
    }
}

class MapHistoryTest : MapAppStart() {

    @Test
    fun historyTabOpensTheAccountsHistoryPage() {
        koin.get<AppNavigator>().navigateTo("history")

        val web = await({ findWebView(main.window.decorView) }) { it != null && shadowOf(it).lastLoadedUrl != null }!!
        val url = android.net.Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("history", url.lastPathSegment)
        assertEquals(Session.account!!.id, url.getQueryParameter("account"))
        assertEquals(Session.authToken, url.getQueryParameter("token"))
    }

    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
}
